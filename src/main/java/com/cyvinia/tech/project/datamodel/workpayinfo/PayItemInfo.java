/*
 * Pay request data that can sit in the pay item list, with a type flag added.
 */
package com.cyvinia.tech.project.datamodel.workpayinfo;

import com.renralia.common.commondata.PayRequestInfo;

public class PayItemInfo extends PayRequestInfo implements IUIPayBaseInfo {

    //0司机  1普通item
    public int type = 0;

    public PayItemInfo(){

    }

    /**
     * Copies money, count, id, time and the money_yes and money_no split through the inherited
     * setters, then stores the given type.
     */
    public PayItemInfo(PayRequestInfo info, int type){
        this.setMoney(info.money);
        this.setNum(info.num);
        this.setPayrequest_id(info.payrequest_id);
        this.setTime(info.time);
        this.type = type;
        this.setMoney_yes(info.money_yes);
        this.setMoney_no(info.money_no);
    }
}
