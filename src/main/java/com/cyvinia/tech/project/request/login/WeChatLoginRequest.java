/*
 * Request on the HLLRequest base for weixin/wx_login carrying a weixin_code, with an empty sign
 * prefix and null returned from getHeaders.
 */
package com.cyvinia.tech.project.request.login;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class WeChatLoginRequest extends HLLRequest {

    public String weixin_code;


    @Override
    public String getPath() {
        return "weixin/wx_login";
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
