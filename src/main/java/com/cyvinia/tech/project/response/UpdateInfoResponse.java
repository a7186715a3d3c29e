/*
 * Maps the response body to one UpdateInfo with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoResponse extends ResponseBase{

    public UpdateInfo mBodyInfo;

    @Override
    public UpdateInfoResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // mBodyInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // Gson fills only the UpdateInfo fields whose names match keys in the body.
                mBodyInfo = gson.fromJson(body.toString(), UpdateInfo.class);
            } catch (JSONException e) {
                // A body that is not an object is printed, and mBodyInfo keeps its earlier value.
                e.printStackTrace();
            }
        }
        return this;
    }
}
