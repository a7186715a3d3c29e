/*
 * Extracts the img_id string from the body of a successful reply after base parsing; img_id stays
 * null if the reply failed or has no body.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadResponse extends ResponseBase {
    public String img_id;
    @Override
    public ResponseBase parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if(isSuccess() && jsonObject.has("body")) {
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // optString yields an empty string rather than null when img_id is absent from the
                // body.
                img_id = body.optString("img_id");
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
