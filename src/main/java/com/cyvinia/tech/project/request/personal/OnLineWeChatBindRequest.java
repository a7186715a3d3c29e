/*
 * Request on the HLLAuthRequest base to weixin/online_bind carrying a weixin_code, with an empty
 * sign prefix.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class OnLineWeChatBindRequest extends HLLAuthRequest {

    public String weixin_code;

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "weixin/online_bind";
    }
}
