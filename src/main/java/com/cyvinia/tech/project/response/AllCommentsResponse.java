/*
 * Turns a server reply into an AllCommentsInfo. After the base class parses the reply, a
 * successful reply with a body object has that body converted by Gson into mInfo.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.AllCommentsInfo;

import org.json.JSONObject;

public class AllCommentsResponse extends ResponseBase {

    public AllCommentsInfo mInfo;

    @Override
    public ResponseBase parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // optJSONObject returns null when body is missing or is not an object, so mInfo then stays
        // null.
        if (isSuccess() && jsonObject.optJSONObject("body") != null) {
            JSONObject body = jsonObject.optJSONObject("body");
            Gson gson = new Gson();
            String json = body.toString();
            mInfo = gson.fromJson(json, AllCommentsInfo.class);
        }
        return this;
    }
}
