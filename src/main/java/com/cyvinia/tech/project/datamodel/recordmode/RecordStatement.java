/*
 * Summarizes one statement: its id, company name, contract, amount, need, date and integer status
 * code.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

public class RecordStatement {

    public String statement_id;

    public String b_name;

    public String contract_id;

    public String statement_money;

    public String need_id;

    // 对账日期
    public String statement_date;

    // 0为未提报、2为待确认、3为待付款、4为已付款、1为已驳回,8为已关闭
    public int status;
}
