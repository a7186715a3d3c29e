package com.solrevik.comlib;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A service answer: result 1 is success, any other value an error that message describes
 * (5 is an expired login). Subclasses read their body after calling super.parsorData.
 */
public class ResponseBase {

    public int result;
    public String message;

    public boolean isSuccess() {
        // A missing or non-numeric result reads as 0, so it counts as a failure.
        return result == 1;
    }

    /**
     * Reads result and message; a missing result reads as 0 and a missing message as "".
     */
    public ResponseBase parsorData(JSONObject jsonObject) {
        result = jsonObject.optInt("result");
        message = jsonObject.optString("message");
        return this;
    }

    /**
     * The Gson that subclasses map their body with.
     */
    protected Gson createGson() {
        // A new instance on every call.
        return new Gson();
    }
}
