/*
 * Request for offline repayment of a liquidation; it reuses the fields of PayBaseRequest and adds
 * only its endpoint path.
 */
package com.cyvinia.tech.project.request;

/**
 * 线下还款支付
 */

public class PayLinqundationRequest extends PayBaseRequest {

    @Override
    public String getPath() {
        return "liquidation/realpayliquidation";
    }
}
