package com.renralia.common.commondata;

/**
 * One pay request (settlement form) of a driver: its id, the request number, its time and the
 * amounts in total, already paid and still unpaid.
 */
public class PayRequestInfo {
    /**
     * Amounts are doubles: format them for display and do not compare them for exact equality.
     */
    public double money;
    public int num;
    public String payrequest_id;
    public String time;
    public double money_yes;
    public double money_no;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPayrequest_id() {
        return payrequest_id;
    }

    public void setPayrequest_id(String payrequest_id) {
        this.payrequest_id = payrequest_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getMoney_yes() {
        return money_yes;
    }

    public void setMoney_yes(double money_yes) {
        this.money_yes = money_yes;
    }

    public double getMoney_no() {
        return money_no;
    }

    public void setMoney_no(double money_no) {
        this.money_no = money_no;
    }
}
