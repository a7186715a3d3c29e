/*
 * Authenticated project manager list filtered by role_action, which is appended to the user id for
 * signing and has no default.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取项目经理列表
 */
public class PMListRequest extends HLLAuthRequest {
    public String role_action;

    @Override
    protected String getSignPre() {
        return getUserId() + role_action;
    }

    @Override
    public String getPath() {
        return "pm/list";
    }
}
