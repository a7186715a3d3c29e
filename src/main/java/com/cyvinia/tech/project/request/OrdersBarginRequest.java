/*
 * Authenticated renegotiation request for an order, sending money, work-in and work-out amounts as
 * strings.
 */
package com.cyvinia.tech.project.request;

/**
 * 重新谈判
 */
public class OrdersBarginRequest extends HLLAuthRequest {
    public String orderid;
    public String money;
    public String workinmoney;
    public String workoutmoney;

    @Override
    public String getPath() {
        return "order/bargain";
    }
}
