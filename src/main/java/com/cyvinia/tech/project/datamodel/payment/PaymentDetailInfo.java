/*
 * Extends a statement row with per-person payment entries and a cached total. _totalmoney is set
 * only by updateMoneyAndCount, so call it after the list changes or getSummaryInfo shows a stale
 * amount.
 */
package com.cyvinia.tech.project.datamodel.payment;

import java.util.List;

public class PaymentDetailInfo extends PayListInfo {
    public List<TeamPayInfo> list;

    public double _totalmoney;

    /**
     * Returns an empty string when there are no entries; otherwise it reads like 共2人 金额300.5元.
     */
    public String getSummaryInfo() {
        if (list == null || list.size() == 0) {
            return "";
        }

        return "共" + list.size() + "人 金额" + _totalmoney + "元";
    }

    /**
     * True when any entry has status 1 or 4, and false for a null or empty list.
     */
    public boolean hasAction() {
        if (list == null || list.size() == 0) {
            return false;
        }

        for (TeamPayInfo p : list) {
            if (p.status == 1 || p.status == 4) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for a non-empty list whose every entry has status 3.
     */
    public boolean readyToEnd() {
        if (list == null || list.size() == 0) {
            return false;
        }

        for (TeamPayInfo p : list) {
            if (p.status != 3) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resets the total to zero first so that repeated calls don't add up; pay_money values of
     * 100.5 and 200 give 300.5.
     */
    public void updateMoneyAndCount() {
        _totalmoney = 0;
        if (list == null || list.size() == 0) {
            return;
        }

        for (TeamPayInfo p : list) {
            _totalmoney += p.pay_money;
        }
    }
}
