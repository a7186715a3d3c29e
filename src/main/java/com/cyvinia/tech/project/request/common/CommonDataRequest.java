/*
 * Request with no fields for the commdata/commondata path, with an empty sign prefix and null
 * returned from getHeaders.
 */
package com.cyvinia.tech.project.request.common;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class CommonDataRequest extends HLLRequest {

    @Override
    public String getPath() {
        return "commdata/commondata";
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
