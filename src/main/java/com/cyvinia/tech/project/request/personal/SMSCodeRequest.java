/*
 * Request to sms/vcode that turns a CodeType into a two-digit type code and uses the
 * Base64-encoded phone as its sign prefix.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.request.HLLRequest;

import java.util.Map;

public class SMSCodeRequest extends HLLRequest {

    public String type;

    public String phone;

    public SMSCodeRequest(CodeType codeType) {
        // Stays "01" when codeType is null; codes don't follow enum order, since TYPE_PAY_PWD
        // gives "03" and TYPE_CHANGE_PHONE gives "04".
        type = "01";
        if (codeType == CodeType.TYPE_REGISTER) {
            type = "01";
        } else if (codeType == CodeType.TYPE_FOUND_PWD) {
            type = "02";
        } else if (codeType == CodeType.TYPE_CHANGE_PHONE) {
            type = "04";
        } else if (codeType == CodeType.TYPE_PAY_PWD) {
            type = "03";
        } else if (codeType == CodeType.TYPE_BIND_WECHAT) {
            type = "05";
        }
    }

    public void setPhone(String phone) {
        this.phone = getBase64(phone);
    }

    @Override
    protected String getSignPre() {
        // Returns null until setPhone has run, because the field is only assigned there.
        return phone;
    }

    @Override
    public String getPath() {
        return "sms/vcode";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public enum CodeType {
        TYPE_REGISTER, TYPE_FOUND_PWD, TYPE_CHANGE_PHONE, TYPE_PAY_PWD, TYPE_BIND_WECHAT
    }
}
