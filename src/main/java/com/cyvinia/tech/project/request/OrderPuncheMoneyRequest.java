/*
 * Authenticated request sending orderid, status and content to the punche consentpunchemoney path.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单状态变更, 打卡支付凭证审核
 */
public class OrderPuncheMoneyRequest extends HLLAuthRequest {
    public String orderid;
    public String status;
    public String content;

    @Override
    public String getPath() {
        return "punche/consentpunchemoney";
    }
}
