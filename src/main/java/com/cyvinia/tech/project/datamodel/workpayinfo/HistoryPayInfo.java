package com.cyvinia.tech.project.datamodel.workpayinfo;

/**
 * One payment already made on a pay request: when, how, and how much, as shown.
 */
public class HistoryPayInfo {
    public String time;
    public String type;
    /**
     * The amount is a display string, shown as given with no number parsing.
     */
    public String money;

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
