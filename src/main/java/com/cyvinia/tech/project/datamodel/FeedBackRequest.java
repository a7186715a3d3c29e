/*
 * Request sent to the user/feedback path carrying feedback content and a phone number; getHeaders
 * returns null.
 */
package com.cyvinia.tech.project.datamodel;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class FeedBackRequest extends HLLRequest {

    public String content;
    public String phone;

    /**
     * Stores the getBase64 form of phone, not the raw text; writing the public field directly
     * skips that step.
     */
    public void setPhone(String phone) {
        this.phone = getBase64(phone);
    }

    @Override
    public String getPath() {
        return "user/feedback";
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
