/*
 * Extends HLLAuthRequest with one string field, statement_id, and returns statement/close from
 * getPath.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务申请关闭
 */
public class StatementCloseRequest extends HLLAuthRequest {
    public String statement_id;

    @Override
    public String getPath() {
        return "statement/close";
    }
}
