/*
 * Request for offline payment of an outing fee; it adds a paytype field to the fields of
 * PayBaseRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 线下支付外出费
 */
public class PayPuncheMoneyRequest extends PayBaseRequest {

    public String paytype;


    @Override
    public String getPath() {
        return "punche/realpaypunche";
    }
}
