/*
 * Maps the whole response body to one ProjectWorkDetailInfo with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.workpayinfo.ProjectWorkDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectWorkDetailInfoResponse extends ResponseBase{

    public ProjectWorkDetailInfo mDetailInfo;

    @Override
    public ProjectWorkDetailInfoResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // mDetailInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // Every field of the body is handed to Gson, so the JSON keys must match the field
                // names of ProjectWorkDetailInfo.
                mDetailInfo = gson.fromJson(body.toString(),
                        ProjectWorkDetailInfo.class);
            } catch (JSONException e) {
                // If the body is not a JSON object, the error is printed and mDetailInfo keeps its
                // earlier value.
                e.printStackTrace();
            }
        }
        return this;
    }
}
