/*
 * Names OrderDetailMachineInfo as the item class that the ListResponse base asks for through
 * getTItemClass, for a statement's orders, and adds nothing else.
 */
package com.cyvinia.tech.project.response.statement;

import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * 根据相应的对账单请求到相应的订单
 *
 */
public class StatementOrdersListResponse extends ListResponse<OrderDetailMachineInfo> {
    @Override
    protected Class<OrderDetailMachineInfo> getTItemClass() {
        return OrderDetailMachineInfo.class;
    }
}
