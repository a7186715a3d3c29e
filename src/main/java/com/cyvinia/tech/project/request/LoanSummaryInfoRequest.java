/*
 * Paged loan summary request; the signing prefix is the user id followed by type, default "0", so
 * user "42" gives "420".
 */
package com.cyvinia.tech.project.request;

/**
 * 获取汇总信息
 */
public class LoanSummaryInfoRequest extends HLLAuthRequest {
    public String type = "0";
    public int page = 1;

    @Override
    protected String getSignPre() {
        return getUserId() + type;
    }

    @Override
    public String getPath() {
        return "wallet/loaninfo";
    }
}
