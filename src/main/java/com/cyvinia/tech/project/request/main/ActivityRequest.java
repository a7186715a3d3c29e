/*
 * Request with no fields for the activity path, with an empty sign prefix and null returned from
 * getHeaders.
 */
package com.cyvinia.tech.project.request.main;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class ActivityRequest extends HLLRequest {

    @Override
    public String getPath() {
        return "activity";
    }

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
