/*
 * Summary record of a need: names, machine entries, work condition and demand, failure reason,
 * counters, comment flag, status action and type.
 */
package com.cyvinia.tech.project.datamodel.need;

import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;

import java.util.List;

public class NeedSummaryInfo {

    public String need_id;
    public String need_name;
    public String project_name;

    public List<OrderMachineSummaryInfo> machine_info;

    public String work_condition;
    public String work_demand;

    public String fail_reason;

    public String access_count; //访问次数
    public int order_num; //下单次数
    public int statement_num; //结算次数
    public String has_comments;
    public int status_action;
    public int type;

    /**
     * Copies this need's id onto every machine entry. machine_info must be non-null, because the
     * loop does no null check.
     */
    public void updateNeedId() {
        for (OrderMachineSummaryInfo info : machine_info) {
            info.need_id = need_id;
        }
    }
}
