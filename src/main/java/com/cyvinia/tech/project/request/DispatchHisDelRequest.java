/*
 * Authenticated request deleting one history entry, with the user id followed by hist_id as
 * signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 删除履历
 */
public class DispatchHisDelRequest extends HLLAuthRequest {
    public String hist_id;

    @Override
    protected String getSignPre() {
        return getUserId() + hist_id;
    }

    @Override
    public String getPath() {
        return "dispatch/histdel";
    }
}
