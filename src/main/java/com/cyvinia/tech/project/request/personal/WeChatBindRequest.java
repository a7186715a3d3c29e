/*
 * Request on the HLLRequest base to weixin/bind carrying phone, openid and code, with an empty
 * sign prefix and null headers.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class WeChatBindRequest extends HLLRequest {

    public String phone;

    public String openid;

    public String code;

    public void setPhone(String phone) {
        // Only the Base64 form is kept, so reading phone back gives the encoded value, not the raw
        // number.
        this.phone = getBase64(phone);
    }

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "weixin/bind";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
