/*
 * Turns a server reply into an AuthDataInfo. After base parsing, a successful reply that has a
 * body key has that body converted by Gson into bodyInfo.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoResponse extends ResponseBase {
    public AuthDataInfo bodyInfo;

    @Override
    public AuthInfoResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                bodyInfo = gson.fromJson(object.toString(), AuthDataInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }
}
