/*
 * Reads the invite_num and invite_url strings from a successful reply's "body". Both stay null
 * when the reply fails or has no body.
 */
package com.cyvinia.tech.project.response.personal;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONObject;

public class InviteInfoResponse extends ResponseBase {

    public String invite_num;
    public String invite_url;

    @Override
    public InviteInfoResponse parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")) {
            JSONObject bodyObject = data.optJSONObject("body");
            invite_num = bodyObject.optString("invite_num");
            invite_url = bodyObject.optString("invite_url");
        }
        return this;
    }
}
