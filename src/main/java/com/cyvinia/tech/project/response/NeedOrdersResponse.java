/*
 * Turns a successful reply into a NeedOrdersInfo. After base parsing, the body object is converted
 * by Gson into mDetailInfo, which stays null if the reply failed or has no body.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.NeedOrdersInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedOrdersResponse extends ResponseBase {
    public NeedOrdersInfo mDetailInfo;

    @Override
    public NeedOrdersResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if(isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                mDetailInfo = gson.fromJson(object.toString(), NeedOrdersInfo.class);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
