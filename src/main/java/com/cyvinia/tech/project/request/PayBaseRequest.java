/*
 * Shared fields for payment requests built on HLLAuthRequest; the signing prefix stays the
 * inherited user id.
 */
package com.cyvinia.tech.project.request;

public abstract class PayBaseRequest extends HLLAuthRequest {
    public String needid;
    public String tradeid;
    public String orderid;
    public double money;
    public String paytype;
    public String paypwd;

    public void setPayPwd(String payPwd) {
        // Assigning paypwd directly skips getBase64.
        this.paypwd = getBase64(payPwd);
    }
}
