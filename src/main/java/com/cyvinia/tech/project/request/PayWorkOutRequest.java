/*
 * Request to pay exit fees; apart from its endpoint path it is the same as PayBaseRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 支付退场费用
 */

public class PayWorkOutRequest extends PayBaseRequest {


    @Override
    public String getPath() {
        return "work/realpayworkout";
    }
}
