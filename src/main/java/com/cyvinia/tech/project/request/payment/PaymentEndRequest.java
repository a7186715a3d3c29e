/*
 * Request to spstatement/setdone carrying one statement_id string; only getPath is overridden.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PaymentEndRequest extends HLLAuthRequest {

    public String statement_id;

    @Override
    public String getPath() {
        return "spstatement/setdone";
    }
}
