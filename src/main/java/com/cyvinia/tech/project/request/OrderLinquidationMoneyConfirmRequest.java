/*
 * Authenticated request sending orderid to liquidation/payliquidation, with the user id alone as
 * signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单状态变更: 甲方同意清算，确认清算费支付
 */
public class OrderLinquidationMoneyConfirmRequest extends HLLAuthRequest {
    public String orderid;

    @Override
    public String getPath() {
        return "liquidation/payliquidation";
    }
}
