package com.cyvinia.tech.project.response.payment;

import com.cyvinia.tech.project.datamodel.payment.PayBasicInfo;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * List response over PayBasicInfo items, where getTItemClass gives PayBasicInfo as the item class
 * ListResponse uses.
 */
public class PaymentBaseInfoResponse extends ListResponse<PayBasicInfo> {
    @Override
    protected Class<PayBasicInfo> getTItemClass() {
        return PayBasicInfo.class;
    }
}
