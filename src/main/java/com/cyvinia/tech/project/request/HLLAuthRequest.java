/*
 * Base for logged-in requests: Constant supplies the user id and token sent as headers, and the
 * signing prefix defaults to the user id alone.
 */
package com.cyvinia.tech.project.request;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.common.Constant;

import java.util.HashMap;
import java.util.Map;

public abstract class HLLAuthRequest extends HLLRequest {

    @Override
    public Map<String, String> getHeaders() {
        String userid = getUserId();
        String t = Constant.getUserToken();
        // If either value is null or empty, no map is built and null is returned instead of
        // headers.
        if (StringExt.isNullOrEmpty(userid) || StringExt.isNullOrEmpty(t))
            return null;
        Map<String, String> headers = new HashMap<>();
        headers.put("userid", userid);
        headers.put("t", t);
        return headers;
    }

    @Override
    protected String getSignPre() {
        return getUserId();
    }

    public String getUserId() {
        return Constant.getUserId();
    }
}
