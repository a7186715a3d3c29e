/*
 * Parses a statement-detail response. After the base parse, the body object of a successful reply
 * is turned by Gson into a RecordStatementInfo and kept in mDetailInfo.
 */
package com.cyvinia.tech.project.response.statement;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.statement.RecordStatementInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询对账单详细信息
 *
 */
public class RecordStatementDetailResponse extends ResponseBase {
    public RecordStatementInfo mDetailInfo;

    @Override
    public RecordStatementDetailResponse parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")) {

            Gson gson = new Gson();
            try {
                // If body is not a JSON object, the exception is printed and mDetailInfo stays
                // null, so readers of it must allow for null.
                mDetailInfo = gson.fromJson(data.getJSONObject("body").toString(), RecordStatementInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }
}
