/*
 * Request for offline payment of entry fees; only the endpoint path differs from PayBaseRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 线下支付入场费用
 */

public class PayWorkinRequest extends PayBaseRequest {

    @Override
    public String getPath() {
        return "work/realpayworkin";
    }
}
