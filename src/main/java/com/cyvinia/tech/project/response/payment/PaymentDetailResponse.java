/*
 * Maps the whole "body" object of a successful reply onto one PaymentDetailInfo with Gson. The
 * return type is PaymentDetailResponse, so callers need no cast.
 */
package com.cyvinia.tech.project.response.payment;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.payment.PaymentDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailResponse extends ResponseBase {


    public PaymentDetailInfo mDetailInfo;

    @Override
    public PaymentDetailResponse parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")) {
            Gson gson = new Gson();
            try {
                mDetailInfo = gson.fromJson(data.getJSONObject("body").toString(), PaymentDetailInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
