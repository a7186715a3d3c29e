/*
 * Reads three string fields from the response body.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class TfcdInfoResponse extends ResponseBase{

    public String jxzj;
    public String jxzj_thumb;
    public String description;

    @Override
    public TfcdInfoResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // The fields keep their earlier values unless the call succeeded and a body exists.
        if(isSuccess() && jsonObject.has("body")){
           try {
               JSONObject object = jsonObject.getJSONObject("body");
               // optString gives an empty string for a missing key, so each field is set as soon
               // as a body object exists.
               jxzj = object.optString("jxzj");
               jxzj_thumb = object.optString("jxzj_thumb");
               description = object.optString("description");
           } catch (JSONException e) {
               // Only a body that is not a JSON object reaches this catch; the fields then stay as
               // they were.
               e.printStackTrace();
           }
        }
        return this;
    }
}
