/*
 * Reads a status number and a need_id string from the body of a successful reply after base
 * parsing.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedInfoSubmitResponse extends ResponseBase {
    public int status;
    public String need_id;

    @Override
    public NeedInfoSubmitResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if(isSuccess() && jsonObject.has("body")) {
            try {
                // optInt and optString give 0 and an empty string when a key is missing. The body
                // is looked up once for each field.
                status = jsonObject.getJSONObject("body").optInt("status");
                need_id = jsonObject.getJSONObject("body").optString("need_id");
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }
}
