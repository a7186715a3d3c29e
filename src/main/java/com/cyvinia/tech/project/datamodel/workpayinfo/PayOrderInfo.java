/*
 * Holds the billing terms of one order: the unit, charging type and period, machine, payment
 * method and money amounts. Every field is public and also has a plain getter and setter, so
 * either form of access reads and writes the same value. getWorkUnitDes is the only method that
 * does more than that: it joins money and unit_name into a display string.
 */
package com.cyvinia.tech.project.datamodel.workpayinfo;

import com.solrevik.comlib.StringExt;

public class PayOrderInfo {

    public String unit_name;//单位

    public int type_id;//计费单位(6-次，4-天，7-趟，3-月，10-吨)

    public int offer_type;//计费方式(1半月，2周,3月)

    public int unit;//人需求：-1代表时薪，或p_money代表日薪，月薪   设备需求：代表设备规格类型仅适用于散单，当懒人抢需求时，则是懒人设备类型

    public String jxzj;//机械证件Url

    public String jxzj_thumb;//机械证件路径

    public String machine_name;//设备名称

    public String machineid;//设备ID

    public double p_money;//人需求费用

    public String pay_type;//付款方式(mm6-按月度，mm10-按周，day-预付，all-通付)

    public double workin_money;//已完工时金额

    public double workout_money;//未完工时金额

    /**
     * This is the amount that getWorkUnitDes formats; it is a double, like the other money fields
     * here, and is never rounded in this class.
     */
    public double money;

    /**
     * The accessors below only read or write the matching field, with no checks, defaults or
     * conversions.
     */
    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(int offer_type) {
        this.offer_type = offer_type;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getJxzj() {
        return jxzj;
    }

    public void setJxzj(String jxzj) {
        this.jxzj = jxzj;
    }

    public String getJxzj_thumb() {
        return jxzj_thumb;
    }

    public void setJxzj_thumb(String jxzj_thumb) {
        this.jxzj_thumb = jxzj_thumb;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getMachineid() {
        return machineid;
    }

    public void setMachineid(String machineid) {
        this.machineid = machineid;
    }

    public double getP_money() {
        return p_money;
    }

    public void setP_money(double p_money) {
        this.p_money = p_money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public double getWorkin_money() {
        return workin_money;
    }

    public void setWorkin_money(double workin_money) {
        this.workin_money = workin_money;
    }

    public double getWorkout_money() {
        return workout_money;
    }

    public void setWorkout_money(double workout_money) {
        this.workout_money = workout_money;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Returns the text from StringExt.get10ThousandValue(money), then a slash, then unit_name. If
     * unit_name is null, string concatenation prints it as the word null, so callers should set it
     * first.
     */
    public String getWorkUnitDes(){
        return StringExt.get10ThousandValue(money) + "/" + unit_name;
    }
}
