/*
 * Phone and code login without user headers: setPhone stores the phone through getBase64, and that
 * stored phone alone is the signing prefix.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

/**
 * 登陆请求（实时登录
 */
public class LoginRequest extends HLLRequest {

    public String phone;
    public String code;

    public void setPhone(String phone) {
        this.phone = getBase64(phone);
    }

    @Override
    protected String getSignPre() {
        return phone;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getPath() {
        return "user/login";
    }
}
