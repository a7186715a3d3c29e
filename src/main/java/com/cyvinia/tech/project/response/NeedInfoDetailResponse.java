/*
 * Turns a successful reply into a NeedDetailInfo. After base parsing, the body object is converted
 * into mDetailInfo with a Gson built by the inherited createGson rather than new Gson().
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedInfoDetailResponse extends ResponseBase {
    public NeedDetailInfo mDetailInfo;

    @Override
    public NeedInfoDetailResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if(isSuccess() && jsonObject.has("body")) {
            Gson gson = createGson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                mDetailInfo = gson.fromJson(object.toString(), NeedDetailInfo.class);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
