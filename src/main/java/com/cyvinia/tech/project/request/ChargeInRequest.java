/*
 * Authenticated recharge request carrying an amount string, int type and paytype codes, and a
 * trade id.
 */
package com.cyvinia.tech.project.request;

/**
 * 充值
 */
public class ChargeInRequest extends HLLAuthRequest {
    public int type;
    public String money;
    public int paytype;
    public String tradeid;

    /**
     * Named stages of a recharge request, from none through start, confirm, fail, cancel and
     * waiting.
     */
    public enum REQUESTTYPE {
        REQUEST_NONE,
        REQUEST_START,
        REQUEST_CONFIRM,
        REQUEST_FAIL,
        REQUEST_CANCEL,
        REQUEST_WAITTING,
    }

    public enum PAYTYPE {
        TYPE_NONE,
        TYPE_ALIPAY,
        TYPE_WECHAT,
        TYPE_BANKCARD,
    }

    @Override
    public String getPath() {
        return "pay/recharge";
    }
}
