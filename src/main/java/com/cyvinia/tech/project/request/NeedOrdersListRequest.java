/*
 * Authenticated order list request for a need, filtered by a status string.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求订单列表
 */
public class NeedOrdersListRequest extends HLLAuthRequest {
    public String needid;
    public String status;

    @Override
    public String getPath() {
        return "order/needorderlist";
    }
}
