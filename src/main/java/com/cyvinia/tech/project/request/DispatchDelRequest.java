/*
 * Authenticated request deleting one dispatch authorization; its signing prefix is the user id
 * followed by auth_id, and an unset auth_id is appended as the text null.
 */
package com.cyvinia.tech.project.request;

/**
 * 删除派单授权
 */
public class DispatchDelRequest extends HLLAuthRequest {
    public String auth_id;


    @Override
    protected String getSignPre() {
        return getUserId() + auth_id;
    }

    @Override
    public String getPath() {
        return "dispatch/del";
    }
}
