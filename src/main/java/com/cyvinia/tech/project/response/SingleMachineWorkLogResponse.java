/*
 * Maps the response body to one WorkMachineLogInfo with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.WorkMachineLogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleMachineWorkLogResponse extends ResponseBase {

    public WorkMachineLogInfo logInfo;

    @Override
    public SingleMachineWorkLogResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);

        // logInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                // Gson fills only the WorkMachineLogInfo fields whose names match keys in the
                // body.
                logInfo = gson.fromJson(object.toString(), WorkMachineLogInfo.class);
            } catch (JSONException e) {
                // A body that is not an object is printed, and logInfo keeps its earlier value.
                e.printStackTrace();
            }
        }
        return this;
    }
}
