/*
 * Carries one machine work or order record: identifiers, names, status codes, money figures and a
 * pricing unit. They are exposed as public fields with matching getters and setters, so callers
 * may use either. Its only logic, getActualMachineName, chooses a link label by comparing type_id
 * with MachineTypeHelper.COMBINE_TYPE.
 */
package com.cyvinia.tech.project.datamodel;

import com.cyvinia.tech.project.common.MachineTypeHelper;

public class WorkMachineInfo {
    public String unit_name;
    public String jxzj_thumb;
    public int comment_count;
    public String fail_reason;
    /**
     * An int code, distinct from the String status field further down. Callers must read the one
     * they mean.
     */
    public int order_status;
    public int unit;
    public String order_num;
    public String jxzj;

    /*记录状态*/
    public int work_status;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    /**
     * Declared after its accessors, like several fields in this class.
     */
    public String truename;/*机械师名*/

    public String  machine_id;         /*机器id*/
    public String  machine_name;       /*机器名*/
    public String  orderid;            /*订单号*/
    public String  p_username;         /*经理名*/
    public String  phone;           /*电话*/

    public String  status; /*消息状态*/

    /*账户信息*/
    public double workinmoney;    /*收入*/
    public double workoutmoney;   /*支出*/

    /*金额信息*/
    public double  money; /*订单总金额*/
    /**
     * The only field the class itself reads, in getActualMachineName.
     */
    public int type_id;
    public int offer_type;

    public String getJxzj() {return jxzj;}

    public void setJxzj(String jxzj) { this.jxzj = jxzj; }

    public String getFail_reason() { return fail_reason; }

    public void setFail_reason(String fail_reason) { this.fail_reason = fail_reason; }

    public int getOrder_status() { return order_status; }

    public void setOrder_status(int order_status) { this.order_status = order_status; }

    public int getComment_count() { return comment_count; }

    public void setComment_count(int comment_count) { this.comment_count = comment_count; }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public String getUnit_name() { return unit_name; }

    public void setUnit_name(String unit_name) { this.unit_name = unit_name; }

    public String getJxzj_thumb() {
        return jxzj_thumb;
    }

    public void setJxzj_thumb(String jxzj_thumb) {
        this.jxzj_thumb = jxzj_thumb;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMachine_id() {
        return machine_id;
    }

    public void setMachine_id(String machine_id) {
        this.machine_id = machine_id;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getP_username() {
        return p_username;
    }

    public void setP_username(String p_username) {
        this.p_username = p_username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getWorkinmoney() {
        return workinmoney;
    }

    public void setWorkinmoney(double workinmoney) {
        this.workinmoney = workinmoney;
    }

    public double getWorkoutmoney() {
        return workoutmoney;
    }

    public void setWorkoutmoney(double workoutmoney) {
        this.workoutmoney = workoutmoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * An int code, kept separately from unit_name; nothing here keeps the two consistent.
     */
    public int getUnit() {return unit;}

    public void setUnit(int unit) {this.unit = unit;}

    public int getOffer_type() {return offer_type;}

    public void setOffer_type(int offer_type) {this.offer_type = offer_type;}

    public int getType_id() { return type_id;}

    public void setType_id(int type_id) {this.type_id = type_id;}

    /**
     * Despite the name, this returns a fixed label, not machine_name. COMBINE_TYPE yields "view
     * fleet info", and every other type_id yields "view machine info".
     */
    public String getActualMachineName() {
        if (this.type_id == MachineTypeHelper.COMBINE_TYPE) {
            return "查看车队信息";
        } else {
            return "查看机械信息";
        }
    }
}
