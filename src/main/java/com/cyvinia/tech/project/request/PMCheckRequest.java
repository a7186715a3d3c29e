/*
 * Authenticated project manager check request; role_action defaults to "0", and the signing prefix
 * is the user id followed by pm_userid.
 */
package com.cyvinia.tech.project.request;

/**
 * 项目经理验证
 */
public class PMCheckRequest extends HLLAuthRequest {

    public String pm_userid;
    public String role_action = "0";
    public String msg;

    @Override
    protected String getSignPre() {
        return getUserId() + pm_userid;
    }

    @Override
    public String getPath() {
        return "pm/check";
    }
}
