/*
 * Reads a login reply. From a successful "body" it takes the bind_status and openid strings, and
 * when "login_info" is present it builds a UserInfo with Gson. The override returns
 * WeiXinLoginResponse itself, so callers get the subtype without a cast.
 */
package com.cyvinia.tech.project.response.login;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.UserInfo;

import org.json.JSONObject;

public class WeiXinLoginResponse extends ResponseBase {

    public UserInfo bodyInfo;
    public String bind_status;
    public String openid;

    @Override
    public WeiXinLoginResponse parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")){
            Gson gson = new Gson();
            try {
                JSONObject bodyObject = data.getJSONObject("body");
                bind_status = bodyObject.optString("bind_status");
                openid = bodyObject.optString("openid");
                if (bodyObject.has("login_info")) {
                    bodyInfo = gson.fromJson(bodyObject.getJSONObject("login_info").toString(), UserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
