package com.cyvinia.tech.project.datamodel.workpayinfo;

/**
 * Driver row with the settled amount.
 */
public class PayUIDriverInfo implements IUIPayBaseInfo {
    //司机名称
    public String name;

    //算账金额
    public double money;
}
