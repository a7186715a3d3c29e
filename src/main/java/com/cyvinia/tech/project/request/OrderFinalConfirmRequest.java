/*
 * Authenticated final choice request sending orderids as one string.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单最终确认
 */
public class OrderFinalConfirmRequest extends HLLAuthRequest {
    public String orderids;

    @Override
    public String getPath() {
        return "order/finalchoose";
    }
}
