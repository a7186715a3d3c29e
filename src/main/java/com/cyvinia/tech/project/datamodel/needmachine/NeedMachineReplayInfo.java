/*
 * Extends the need machine record with reply order details that can take on its unit name.
 */
package com.cyvinia.tech.project.datamodel.needmachine;

import com.cyvinia.tech.project.datamodel.NeedMachineInfo;

import java.util.List;

public class NeedMachineReplayInfo extends NeedMachineInfo {

    public List<OrderDetailMachineInfo> replay_order;

    /**
     * Copies the inherited unit_name into each reply entry; a null or empty list is left as it is.
     */
    public void updateUnitInfo() {
        if (replay_order == null || replay_order.size() == 0) {
            return;
        }

        for (OrderDetailMachineInfo info : replay_order) {
            info.unit_name = unit_name;
        }
    }
}
