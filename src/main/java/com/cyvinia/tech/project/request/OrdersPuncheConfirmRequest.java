/*
 * Authenticated request sending content, orderid and status to the punche consentpunche path.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单状态变更确认 打卡/报姓
 */
public class OrdersPuncheConfirmRequest extends HLLAuthRequest {
    public String content;
    public String orderid;
    public String status;

    @Override
    public String getPath() {
        return "punche/consentpunche";
    }
}
