/*
 * Extends HLLAuthRequest with one string field, need_id, and returns statement/spstatement_list
 * from getPath.
 */
package com.cyvinia.tech.project.request.recordmode;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务计提列表
 */
public class RecordStatementRequest extends HLLAuthRequest {
    public String need_id;

    @Override
    public String getPath() {
        return "statement/spstatement_list";
    }
}
