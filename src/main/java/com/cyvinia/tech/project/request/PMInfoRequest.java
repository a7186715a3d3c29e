/*
 * Authenticated request for a project manager's info, with the user id followed by pm_userid as
 * signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取项目经理信息
 */
public class PMInfoRequest extends HLLAuthRequest {
    public String pm_userid;

    @Override
    protected String getSignPre() {
        return getUserId() + pm_userid;
    }

    @Override
    public String getPath() {
        return "pm/info";
    }
}
