/*
 * Registration request built on HLLRequest rather than HLLAuthRequest. The setters store phone and
 * pwd as the output of getBase64, while code and nick are sent as given. getSignPre joins phone
 * and code, so setPhone must run before signing for the prefix to contain the converted number.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

public class RegisterRequest extends HLLRequest {
    public String phone;
    public String code;
    public String pwd;
    public String nick;

    public void setPhone(String phone) {
        // Writing the public field directly skips this conversion, so go through the setter.
        this.phone = getBase64(phone);
    }

    public void setPwd(String pwd) {
        this.pwd = getBase64(pwd);
    }

    @Override
    protected String getSignPre() {
        return phone + code;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null in place of a header map.
        return null;
    }

    @Override
    public String getPath() {
        return "user/register";
    }
}
