/*
 * Extends HLLAuthRequest with payment fields and returns statement/editpay from getPath; money is
 * an int, and the other fields are strings.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 付款申请
 */
public class PayRecordSubmitRequest extends HLLAuthRequest {
    public String statement_detail_id;
    public int money;
    public String content;
    public String img_id;
    public String pay_date;
    /**
     * Starts as the string "0", so a caller that never sets type still sends a value.
     */
    public String type = "0";
    public String statement_id;

    @Override
    public String getPath() {
        return "statement/editpay";
    }
}
