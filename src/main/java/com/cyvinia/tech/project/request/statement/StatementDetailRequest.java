/*
 * Extends HLLAuthRequest with one string field, statement_id, and returns statement/info from
 * getPath.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 月结明细
 */
public class StatementDetailRequest extends HLLAuthRequest {
    public String statement_id;

    @Override
    public String getPath() {
        return "statement/info";
    }
}
