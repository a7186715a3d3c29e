/*
 * Parses a server reply into two optional ActivityInfo objects, read with Gson from the "splash"
 * and "main" entries of the "body" object. The base class parses the reply first. The body is read
 * only when isSuccess() holds and a "body" key exists.
 */
package com.cyvinia.tech.project.response.activity;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.splash.ActivityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponse extends ResponseBase {

    public ActivityInfo mSplash;
    public ActivityInfo mMain;

    @Override
    public ResponseBase parsorData(JSONObject data) {
        super.parsorData(data);
        // A missing key leaves its field null. A JSON error while reading "main" after "splash"
        // has been parsed keeps mSplash set and leaves mMain null.
        if (isSuccess() && data.has("body")) {
            try {
                JSONObject bodyObject = data.getJSONObject("body");
                if (bodyObject.has("splash")) {
                    JSONObject splashObject = bodyObject.getJSONObject("splash");
                    mSplash = new Gson().fromJson(splashObject.toString(), ActivityInfo.class);
                }
                if (bodyObject.has("main")) {
                    JSONObject mainObject = bodyObject.getJSONObject("main");
                    mMain = new Gson().fromJson(mainObject.toString(), ActivityInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
