/*
 * Request for web/invite/myinvite that overrides getHost to return Constant.getCommonServiceUri in
 * place of the inherited host, and returns an empty sign prefix.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.HLLAuthRequest;

public class InviteInfoRequest extends HLLAuthRequest {

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "web/invite/myinvite";
    }

    @Override
    public String getHost() {
        return Constant.getCommonServiceUri();
    }
}
