package com.cyvinia.tech.project.response.payment;

import com.cyvinia.tech.project.datamodel.payment.PayListInfo;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * List response over PayListInfo items, where getTItemClass gives PayListInfo as the item class
 * ListResponse uses.
 */
public class PaymentListResponse extends ListResponse<PayListInfo> {
    @Override
    protected Class<PayListInfo> getTItemClass() {
        return PayListInfo.class;
    }
}
