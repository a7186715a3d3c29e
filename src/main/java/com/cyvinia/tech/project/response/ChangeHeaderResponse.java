/*
 * Extracts the img_url string from the body of a successful reply after base parsing; img_url
 * stays null if the reply failed or has no body.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeHeaderResponse extends ResponseBase {
    public String img_url;

    @Override
    public ChangeHeaderResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // optString yields an empty string rather than null when img_url is absent from
                // the body.
                img_url = body.optString("img_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
