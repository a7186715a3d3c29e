/*
 * Request with no fields on the HLLAuthRequest base for weixin/unbind, returning an empty sign
 * prefix.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class WeChatUnbindRequest extends HLLAuthRequest {
    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "weixin/unbind";
    }
}
