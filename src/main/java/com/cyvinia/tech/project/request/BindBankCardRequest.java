/*
 * Bank card binding request whose signing prefix is the stored num followed by the user id.
 */
package com.cyvinia.tech.project.request;

/**
 * 绑定银行卡请求
 */
public class BindBankCardRequest extends HLLAuthRequest {
    public String user_name;
    public String num;
    public String phone;
    public String type = "1";
    public String address;

    public void setNum(String num) {
        // Assigning num directly skips getBase64 and changes the signing prefix.
        this.num = getBase64(num);
    }

    @Override
    protected String getSignPre() {
        return num + getUserId();
    }

    @Override
    public String getPath() {
        return "cerditcard/bindcard";
    }
}
