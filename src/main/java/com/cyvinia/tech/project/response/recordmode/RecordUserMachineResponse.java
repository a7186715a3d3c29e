/*
 * Names OrderUserMachineInfo as the item class that the ListResponse base asks for through
 * getTItemClass, with no extra fields or parsing.
 */
package com.cyvinia.tech.project.response.recordmode;

import com.cyvinia.tech.project.datamodel.recordmode.OrderUserMachineInfo;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * 选择施工设备时，加载所有(该用户其他订单)设备的数据
 */
public class RecordUserMachineResponse extends ListResponse<OrderUserMachineInfo> {

    @Override
    protected Class<OrderUserMachineInfo> getTItemClass() {
        return OrderUserMachineInfo.class;
    }

}
