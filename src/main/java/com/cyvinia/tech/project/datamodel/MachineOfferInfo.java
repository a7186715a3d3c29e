/*
 * Holds one offer on a machine: the machine id and name, the offerer name, info text, pricing
 * fields, an order number, image links and a winner flag. Every method is a getter or setter, so
 * no amount is computed here. money, price and their workin and workout variants are stored
 * exactly as set.
 */
package com.cyvinia.tech.project.datamodel;

public class MachineOfferInfo {

    public String info;
    public String m_username;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }



    public String machineid;

    public String getMachinename() {
        return machinename;
    }

    public void setMachinename(String machinename) {
        this.machinename = machinename;
    }

    public String machinename;
    /**
     * No code here checks this value, so ints other than 0 and 1 are kept unchanged, and unit_name
     * is not derived from it.
     */
    public int unit; //0按天算，1按实算

    /**
     * Amounts are doubles, so values such as 0.1 are not exact, and sums over several offers can
     * drift by small fractions if compared or shown without rounding. Each amount is 0.0 when
     * never set.
     */
    public double money;
    public double workinmoney;
    public double workoutmoney;
    public double price;
    public double workinprice;
    public double workoutprice;
    public String order_num;
    public String jxzj_thumb;
    public String jxzj;
    /**
     * Winner flag stored as an int with no boolean helper; callers decide which values count as
     * winning.
     */
    public int is_winner;
    /**
     * Text unit label kept beside the numeric unit; setting one never changes the other.
     */
    public String unit_name;

    public int getIs_winner() {
        return is_winner;
    }

    public void setIs_winner(int is_winner) {
        this.is_winner = is_winner;
    }


    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getM_username() {
        return m_username;
    }

    public void setM_username(String m_username) {
        this.m_username = m_username;
    }

    public String getMachineid() {
        return machineid;
    }

    public void setMachineid(String machineid) {
        this.machineid = machineid;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getWorkinprice() {
        return workinprice;
    }

    public void setWorkinprice(double workinprice) {
        this.workinprice = workinprice;
    }

    public double getWorkoutprice() {
        return workoutprice;
    }

    public void setWorkoutprice(double workoutprice) {
        this.workoutprice = workoutprice;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getJxzj_thumb() {
        return jxzj_thumb;
    }

    public void setJxzj_thumb(String jxzj_thumb) {
        this.jxzj_thumb = jxzj_thumb;
    }

    public String getJxzj() {
        return jxzj;
    }

    public void setJxzj(String jxzj) {
        this.jxzj = jxzj;
    }
}
