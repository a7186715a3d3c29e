/*
 * Extends the simple response with replay_done, which is read from the body of a successful reply
 * after the base parse.
 */
package com.cyvinia.tech.project.simpleresponse;

import com.cyvinia.tech.project.response.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工方结束回访，选择使用的设备
 */
public class MachineChoiceResponse extends SimpleResponse {


    public int replay_done;

    @Override
    public MachineChoiceResponse parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")) {
            try {
                // optInt gives 0 when replay_done is absent, and a body that is not an object is
                // printed and skipped.
                replay_done = data.getJSONObject("body").optInt("replay_done");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
