/*
 * Request to spstatement/deldetail whose only field, ids, is sent as a single string.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PaymentDetailDeleteRequest extends HLLAuthRequest {

    public String ids;

    @Override
    public String getPath() {
        return "spstatement/deldetail";
    }
}
