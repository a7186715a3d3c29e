/*
 * Extends HLLAuthRequest with statement, contract, date, detail and pay fields and returns
 * statement/edit from getPath; type defaults to 0 unless the caller changes it.
 */
package com.cyvinia.tech.project.request.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 修改月度结算
 */
public class RecordStatementInfoRequest extends HLLAuthRequest {
    public String statement_id;
    public String contract_id;
    public String statement_date;// 年月日
    public String statement_details;
    public int type = 0;// 0:初始化、2:初始化计提
    public String statement_pays;//'预支付明细'

    @Override
    public String getPath() {
        return "statement/edit";
    }
}
