/*
 * Authenticated request for one orderid sent to work/payworkout, with the user id alone as signing
 * prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 退场费支付成功确认
 */
public class OrderWorkOutMoneyConfirmRequest extends HLLAuthRequest {
    public String orderid;

    @Override
    public String getPath() {
        return "work/payworkout";
    }
}
