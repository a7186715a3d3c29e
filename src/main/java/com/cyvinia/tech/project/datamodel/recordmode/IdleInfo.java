/*
 * Adds a list of machine order details to the inherited need-machine data, and can copy the
 * inherited unit name onto each entry.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

import com.cyvinia.tech.project.datamodel.NeedMachineInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;

import java.util.List;

public class IdleInfo extends NeedMachineInfo{

    public List<OrderDetailMachineInfo> machine_list;

    /**
     * Overwrites unit_name on every entry; a null or empty list returns at once without changes.
     */
    public void updateUnitInfo() {
        if (machine_list == null || machine_list.size() == 0) {
            return;
        }

        for (OrderDetailMachineInfo orderDetailMachineInfo : machine_list) {
            orderDetailMachineInfo.unit_name = this.unit_name;
        }
    }
}
