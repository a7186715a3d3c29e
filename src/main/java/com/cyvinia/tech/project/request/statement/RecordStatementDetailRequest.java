/*
 * Extends HLLAuthRequest with statement_id and need_id string fields and returns
 * statement/spstatement_info from getPath.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务计提详情
 */
public class RecordStatementDetailRequest extends HLLAuthRequest {
    public String statement_id;
    public String need_id;

    @Override
    public String getPath() {
        return "statement/spstatement_info";
    }
}
