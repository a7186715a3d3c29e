/*
 * Authenticated request cancelling the order in orderid with a reason string.
 */
package com.cyvinia.tech.project.request;

/**
 * 取消订单
 */
public class OrderCancelRequest extends HLLAuthRequest {
    public String orderid;
    public String reason;

    @Override
    public String getPath() {
        return "order/cancleorder";
    }
}
