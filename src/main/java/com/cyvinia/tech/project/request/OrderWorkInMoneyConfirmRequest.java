/*
 * Authenticated request for one orderid sent to work/payworkin, with the user id alone as signing
 * prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 进场费支付成功确认
 */
public class OrderWorkInMoneyConfirmRequest extends HLLAuthRequest {
    public String orderid;

    @Override
    public String getPath() {
        return "work/payworkin";
    }
}
