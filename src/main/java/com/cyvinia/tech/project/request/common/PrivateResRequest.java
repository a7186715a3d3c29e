/*
 * Request for the privatesrc/access path that fills userid from getUserId at construction and can
 * render itself as a GET URL built from the common parameters.
 */
package com.cyvinia.tech.project.request.common;

import com.cyvinia.tech.project.request.HLLAuthRequest;

import java.util.Map;

public class PrivateResRequest extends HLLAuthRequest {

    public String userid;

    public int type;

    public int thumb;

    public String src_id;

    public PrivateResRequest() {
        type = 0;
        thumb = 0;
        userid = getUserId();
    }

    @Override
    public String getPath() {
        return "privatesrc/access";
    }

    public String requestUrl() {
        String params = "";
        String pre = "";

        // Each entry becomes key=value and pre puts "&" before every entry but the first, so {a=1,
        // b=2} gives "a=1&b=2"; values are appended as they stand.
        for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
            params += pre;
            params += (entry.getKey() + "=" + entry.getValue());
            pre = "&";
        }

        // With no common parameters the result ends in a bare "?".
        return getUrl() + "?" + params;
    }

    @Override
    protected String getSignPre() {
        return "";
    }
}
