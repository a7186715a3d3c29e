/*
 * Extends HLLAuthRequest with one string field, payids, and returns statement/submitpay from
 * getPath.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务计提-提交付款
 */
public class StatementPayConfirmRequest extends HLLAuthRequest {
    public String payids;

    @Override
    public String getPath() {
        return "statement/submitpay";
    }
}
