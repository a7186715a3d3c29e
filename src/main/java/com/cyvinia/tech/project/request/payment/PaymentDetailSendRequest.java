/*
 * Request to spstatement/send carrying one ids string; only getPath is overridden here.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PaymentDetailSendRequest extends HLLAuthRequest {

    public String ids;

    @Override
    public String getPath() {
        return "spstatement/send";
    }
}
