/*
 * Per-person payment entry; PaymentDetailInfo reads its status codes 1, 3 and 4 and sums its
 * pay_money.
 */
package com.cyvinia.tech.project.datamodel.payment;

public class TeamPayInfo {
    public String detail_id;

    public String user_name;
    public String phone;
    public String type_name;

    public double pay_money;
    public int status;
    public String remark;
    public String reason;
    public boolean checked;

    public TeamPayInfo() {
    }
}
