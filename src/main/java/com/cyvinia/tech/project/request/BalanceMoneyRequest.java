/*
 * Paged balance-detail request filtered by type, starting at page 1.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取余额明细
 */
public class BalanceMoneyRequest extends HLLAuthRequest {
    public String type = "1";
    public int page = 1;

    @Override
    protected String getSignPre() {
        // Page is left out of the prefix; e.g. user id "42" with the default type "1" gives "421".
        return getUserId() + type;
    }

    @Override
    public String getPath() {
        return "wallet/moneyinfo";
    }
}
