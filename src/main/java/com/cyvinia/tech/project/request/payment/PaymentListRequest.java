/*
 * Paged request to spstatement/list with a type string; page is set to 1 on construction, so
 * numbering starts at 1.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PaymentListRequest extends HLLAuthRequest {

    public String type;
    public int page;

    public PaymentListRequest() {
        page = 1;
    }

    @Override
    public String getPath() {
        return "spstatement/list";
    }
}
