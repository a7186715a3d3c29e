/*
 * Authenticated request for the settlement list of the need given by need_id.
 */
package com.cyvinia.tech.project.request;

/**
 * 结算列表
 */

public class StatementListRequest extends HLLAuthRequest {


    public String need_id;

    @Override
    public String getPath() {
        return "statement/statement_list";
    }
}
