/*
 * Maps the response body to one StatementInfo with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.statement.StatementInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月结单详情
 */

public class StatementDetailResponse extends ResponseBase {

    public StatementInfo mDetailInfo;

    @Override
    public StatementDetailResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // mDetailInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // Keys in the body that have no matching StatementInfo field are ignored by Gson.
                mDetailInfo = gson.fromJson(body.toString(), StatementInfo.class);
            } catch (JSONException e) {
                // A body that is not an object is printed, and mDetailInfo keeps its earlier
                // value.
                e.printStackTrace();
            }
        }
        return this;
    }
}
