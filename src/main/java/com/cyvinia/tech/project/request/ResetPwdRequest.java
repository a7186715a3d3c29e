/*
 * Password reset request on HLLRequest: the setters pass phone and pwd through getBase64, vcode is
 * sent as given, and vcode alone forms the signing prefix.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

public class ResetPwdRequest extends HLLRequest {
    public String vcode;
    public String phone;
    public String pwd;

    public void setPhone(String phone) {
        // Only the setter applies the conversion; writing the field directly sends the raw number.
        this.phone = getBase64(phone);
    }

    public void setPwd(String pwd) {
        this.pwd = getBase64(pwd);
    }

    @Override
    protected String getSignPre() {
        return vcode;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null in place of a header map.
        return null;
    }

    @Override
    public String getPath() {
        return "user/pwd";
    }
}
