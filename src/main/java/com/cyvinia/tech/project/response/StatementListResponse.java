/*
 * Makes ListResponse parse its list items as StatementInfo.
 */
package com.cyvinia.tech.project.response;

import com.cyvinia.tech.project.datamodel.statement.StatementInfo;

/**
 * 月结单列表
 */

public class StatementListResponse extends ListResponse<StatementInfo> {
    @Override
    protected Class<StatementInfo> getTItemClass() {
        return StatementInfo.class;
    }
}
