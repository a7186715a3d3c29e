/*
 * Authenticated request with only orderid, sent to work/consentworkout.
 */
package com.cyvinia.tech.project.request;

/**
 * 确认退场 接口
 */
public class OrdersWorkOutConfirmRequest extends HLLAuthRequest {
    public String orderid;

    @Override
    public String getPath() {
        return "work/consentworkout";
    }
}
