/*
 * Authenticated request with only orderid, sent to work/consentworkin.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单进场通过接口
 */
public class OrdersWorkInConfirmRequest extends HLLAuthRequest {
    public String orderid;

    @Override
    public String getPath() {
        return "work/consentworkin";
    }
}
