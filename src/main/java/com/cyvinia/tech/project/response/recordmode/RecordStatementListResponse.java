/*
 * Names RecordStatement as the item class that the ListResponse base asks for through
 * getTItemClass, and adds no fields or parsing of its own.
 */
package com.cyvinia.tech.project.response.recordmode;

import com.cyvinia.tech.project.datamodel.recordmode.RecordStatement;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * 获取自己的对账单 {@link com.cyvinia.tech.project.datamodel.recordmode.RecordStatement}
 */
public class RecordStatementListResponse extends ListResponse<RecordStatement> {
    @Override
    protected Class<RecordStatement> getTItemClass() {
        return RecordStatement.class;
    }
}
