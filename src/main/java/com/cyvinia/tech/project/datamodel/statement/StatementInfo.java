/*
 * Holds one statement's id, date, type, count, amounts, cycle and attachment details; every field
 * is a String, including the money values, so nothing here parses or checks them.
 */
package com.cyvinia.tech.project.datamodel.statement;

public class StatementInfo {

    public String statement_id;

    // 考勤单日期
    public String statement_date;

    public String statement_type;

    // 考勤数量
    public String statement_num;

    public String money;

    // 工时单周期
    public String statement_cycle;

    // 工时单金额
    public String statement_money;

    // 附件名称
    public String attachment_name;

    // 附件URL
    public String attachment_url;
}
