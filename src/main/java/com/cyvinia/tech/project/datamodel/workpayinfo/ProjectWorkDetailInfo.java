package com.cyvinia.tech.project.datamodel.workpayinfo;

import java.util.List;

/**
 * One pay request in detail: the driver, the project, the amounts paid and unpaid, its photo, the
 * orders it settles and the payments made on it.
 */
public class ProjectWorkDetailInfo {
    public String name;
    public String project_name;
    public String time;
    public int num;
    /**
     * Paid so far; money_no holds what is still unpaid.
     */
    public double money_yes;
    public double money_no;
    /**
     * Full image and thumbnail, both as given.
     */
    public String img;
    public String img_thumb;
    /**
     * 2 means the request was turned down.
     */
    public int status;
    public List<PayOrderInfo> orders;
    public List<HistoryPayInfo> pays;

    public String getName() {
        return name;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getTime() {
        return time;
    }

    public int getNum() {
        return num;
    }

    public double getMoney_yes() {
        return money_yes;
    }

    public double getMoney_no() {
        return money_no;
    }

    public String getImg() {
        return img;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    /**
     * These getters return the lists themselves, not copies, so changes made through them show
     * here.
     */
    public List<PayOrderInfo> getOrders() {
        return orders;
    }

    public List<HistoryPayInfo> getPays() {
        return pays;
    }
}
