/*
 * Extends HLLAuthRequest with one string field, statement_id, and returns statement/submit from
 * getPath.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务结算-提交审核
 */
public class StatementSubmitRequest extends HLLAuthRequest {
    public String statement_id;

    @Override
    public String getPath() {
        return "statement/submit";
    }
}
