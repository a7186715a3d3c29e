/*
 * Authenticated request that sets the wallet payment password, sending a verification code with
 * it.
 */
package com.cyvinia.tech.project.request;

public class ResetPayPwdRequest extends HLLAuthRequest {
    public String code;
    public String pay_pwd;

    public void setPay_pwd(String pay_pwd) {
        // The field holds what getBase64 returns, so writing pay_pwd directly bypasses the
        // conversion.
        this.pay_pwd = getBase64(pay_pwd);
    }

    @Override
    public String getPath() {
        return "wallet/setpaypwd";
    }
}
