/*
 * Authenticated request for one dispatcher's info, with the user id followed by dispatch_userid as
 * signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取派单员信息
 */
public class DispatcherInfoRequest extends HLLAuthRequest {
    public String dispatch_userid;

    @Override
    protected String getSignPre() {
        return getUserId() + dispatch_userid;
    }

    @Override
    public String getPath() {
        return "dispatch/info";
    }
}
