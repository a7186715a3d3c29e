/*
 * Authenticated request deleting a project manager, with the user id followed by pm_userid as
 * signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 删除项目经理 请求
 */
public class PMDelRequest extends HLLAuthRequest {
    public String pm_userid;

    @Override
    protected String getSignPre() {
        return getUserId() + pm_userid;
    }

    @Override
    public String getPath() {
        return "pm/del";
    }
}
