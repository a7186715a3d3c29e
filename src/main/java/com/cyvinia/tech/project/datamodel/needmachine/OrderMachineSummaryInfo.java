/*
 * Per-machine order entry for a need, adding a status and counters and building two display
 * strings.
 */
package com.cyvinia.tech.project.datamodel.needmachine;

import com.cyvinia.tech.project.datamodel.NeedMachineInfo;

public class OrderMachineSummaryInfo extends NeedMachineInfo {

    public String need_id;
    public int status;

    public int work_num;
    public int reply_num;
    public int has_comments;
    public boolean show_operation;

    /**
     * Joins size name, number and 台; status 0 adds a leading 需要, for example "需要 20t 3 台".
     */
    public String getOrderSummary() {
        StringBuilder sb = new StringBuilder().append(size_name).append(" ").append(number).append(" 台");

        if (status == 0) {
            sb.insert(0, "需要 ");
        }

        return sb.toString();
    }

    /**
     * Only status 5 yields text: 0 replies gives 没有机械报价, and 3 gives "3台机械报价". Any other status
     * gives an empty string.
     */
    public String getOrderSubInfo() {
        if (status != 5) {
            return "";
        }
        if (reply_num == 0) {
            return "没有机械报价";
        }

        return reply_num + "台机械报价";
    }
}
