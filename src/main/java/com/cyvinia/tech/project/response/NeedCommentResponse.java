/*
 * Turns a successful reply into a MachineCommentData. After base parsing, the body object is
 * converted by Gson into mCommentData, which stays null if the reply failed or has no body.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.MachineCommentData;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedCommentResponse extends ResponseBase {

    public MachineCommentData mCommentData;

    @Override
    public NeedCommentResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                mCommentData = gson.fromJson(object.toString(), MachineCommentData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }
}
