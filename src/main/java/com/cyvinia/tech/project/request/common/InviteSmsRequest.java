/*
 * Request to the sms/sendmsg path whose type code starts as "01" and can be switched between "01"
 * and "02".
 */
package com.cyvinia.tech.project.request.common;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class InviteSmsRequest extends HLLAuthRequest {

    public String type;

    public String phone;

    public InviteSmsRequest() {
        type = "01";
    }

    public void setInvitePersonType() {
        this.type = "01";
    }

    public void setInviteMachineType() {
        this.type = "02";
    }

    public void setPhone(String phone) {
        // Encoding happens only here, so assigning the public field directly stores the raw
        // number.
        this.phone = getBase64(phone);
    }

    @Override
    public String getPath() {
        return "sms/sendmsg";
    }
}
