/*
 * Turns a successful login reply into a UserInfo. After base parsing, the body object is converted
 * by Gson into bodyInfo.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends ResponseBase {
    public UserInfo bodyInfo;

    @Override
    public LoginResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                bodyInfo = gson.fromJson(object.toString(), UserInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }
}
