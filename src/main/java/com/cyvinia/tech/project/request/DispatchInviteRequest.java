/*
 * Dispatcher invitation for a project; setPhone stores the phone through getBase64, and the
 * signing prefix is the user id followed by that stored phone, so assigning phone directly changes
 * both.
 */
package com.cyvinia.tech.project.request;

/**
 * 派单员邀请
 */
public class DispatchInviteRequest extends HLLAuthRequest {



    public String name;
    public String phone;
    public String project_id;

    public void setPhone(String phone) {
        this.phone = getBase64(phone);
    }

    @Override
    protected String getSignPre() {
        return getUserId() + phone;
    }

    @Override
    public String getPath() {
        return "dispatch/invite";
    }
}
