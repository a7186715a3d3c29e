/*
 * One row of a payment statement list: need, team, total money, status, statement id and period,
 * plus member counts.
 */
package com.cyvinia.tech.project.datamodel.payment;

public class PayListInfo {

    public String need_name;
    public String name;
    public String team_id;
    public String team_name;
    public String total_money;

    public String status;

    public String statement_id;
    public String statement_month;
    public String statement_date;

    public int user_num;
    public int unagree_num;
    public int unsend_num;
}
