/*
 * Authenticated request for the order type counts of the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求下订单类型
 */
public class NeedOrdersInfoRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "order/ordertypenum";
    }
}
