/*
 * Request to spstatement/editdetail carrying a detail_id plus a pay_money amount and a remark, all
 * as strings.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class PayTeamDetailEditRequest extends HLLAuthRequest {

    public String detail_id;

    public String pay_money;

    public String remark;

    @Override
    public String getPath() {
        return "spstatement/editdetail";
    }
}
