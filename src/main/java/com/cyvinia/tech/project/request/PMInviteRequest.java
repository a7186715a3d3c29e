/*
 * Project manager invitation; setPhone stores the phone through getBase64, and the signing prefix
 * is the user id followed by that stored phone.
 */
package com.cyvinia.tech.project.request;

/**
 * 项目经理邀请 请求
 */
public class PMInviteRequest extends HLLAuthRequest {
    public String name;
    public String phone;

    public void setPhone(String phone) {
        this.phone = getBase64(phone);
    }

    @Override
    protected String getSignPre() {
        return getUserId() + phone;
    }

    @Override
    public String getPath() {
        return "pm/invite";
    }
}
