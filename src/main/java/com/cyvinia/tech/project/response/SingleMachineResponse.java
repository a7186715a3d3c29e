/*
 * Maps the response body to one MachineInfo with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.renralia.common.machine.datamodel.MachineInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleMachineResponse extends ResponseBase {

    public MachineInfo machineInfo;

    @Override
    public SingleMachineResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);

        // machineInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                // The keys in the body must match the field names of MachineInfo for Gson to fill
                // them.
                machineInfo = gson.fromJson(object.toString(), MachineInfo.class);
            } catch (JSONException e) {
                // A body that is not an object is printed, and machineInfo keeps its earlier
                // value.
                e.printStackTrace();
            }
        }
        return this;
    }
}
