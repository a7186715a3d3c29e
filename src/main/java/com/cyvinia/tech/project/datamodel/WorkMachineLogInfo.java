/*
 * Holds one machine's work log summary: three recorded amounts, their three matching prices, a
 * unit and a list of WorkActionLog entries. hasArgued compares each amount with its price to
 * report whether any pair differs. Everything else is plain field access.
 */
package com.cyvinia.tech.project.datamodel;

import java.util.List;

public class WorkMachineLogInfo {
    /**
     * Names and ids are stored exactly as set; nothing here validates them.
     */
    public String m_username;
    public String machinename;
    public String machineid;
    public double money;
    public double workinmoney;
    public double workoutmoney;
    public double price;
    public double workinprice;
    public double workoutprice;
    public int unit;
    public String unit_name;

    /**
     * Stays null until assigned, so callers should check it before iterating.
     */
    public List<WorkActionLog> items;

    /**
     * Its getter is declared at the end of the class, apart from this setter.
     */
    public void setUnit_name(String unit_name) { this.unit_name = unit_name;}

    public int getUnit() { return unit; }

    public void setUnit(int unit) { this.unit = unit; }

    public List<WorkActionLog> getItems() {
        return items;
    }

    public void setItems(List<WorkActionLog> items) {
        this.items = items;
    }

    public String getM_username() {
        return m_username;
    }

    public void setM_username(String m_username) {
        this.m_username = m_username;
    }

    public String getMachinename() {
        return machinename;
    }

    public void setMachinename(String machinename) {
        this.machinename = machinename;
    }

    public String getMachineid() {
        return machineid;
    }

    public void setMachineid(String machineid) {
        this.machineid = machineid;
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

    /**
     * Uses exact double comparison on three pairs: money with price, workinmoney with workinprice,
     * and workoutmoney with workoutprice. For example, money 100.0 with price 100.0 but
     * workinmoney 50.0 with workinprice 40.0 gives true. It returns false only when all three
     * pairs are equal.
     */
    public boolean hasArgued() {
        if (money != price || workinmoney != workinprice || workoutmoney != workoutprice)
            return true;
        else
            return false;
    }

    public String getUnit_name() {
        return unit_name;
    }
}
