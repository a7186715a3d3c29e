/*
 * Turns a page of projects into mShowDataList, a flat list of mixed row objects for display. Each
 * project row is followed by its needs. Each need is followed by a status header and its machines,
 * then optional extra rows and a separator. parsorData lets the superclass fill mList and then
 * builds the rows; loadMoreData adds a later page's rows onto this one. Building the rows also
 * changes the parsed data: it sets each need's order_num, and for some statuses it overwrites each
 * machine's status. A trailing EmptyDataModel marks an empty result or the last page.
 */
package com.cyvinia.tech.project.response;

import com.cyvinia.tech.project.datamodel.EmptyDataModel;
import com.cyvinia.tech.project.datamodel.common.CommonAreaSeperateInfo;
import com.cyvinia.tech.project.datamodel.need.NeedCheckFailedInfo;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;
import com.cyvinia.tech.project.datamodel.need.NeedRecordModeInfo;
import com.cyvinia.tech.project.datamodel.need.NeedSelectionMachineInfo;
import com.cyvinia.tech.project.datamodel.need.NeedStatusInfo;
import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.datamodel.project.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListResponse extends ListResponse<ProjectInfo> {

    /**
     * Holds rows of different types (ProjectInfo, NeedSummaryInfo, NeedStatusInfo,
     * OrderMachineSummaryInfo and others), so whatever reads it must check each element's runtime
     * type.
     */
    public List<Object> mShowDataList = new ArrayList<>();

    @Override
    protected Class<ProjectInfo> getTItemClass() {
        return ProjectInfo.class;
    }

    @Override
    public OrderListResponse parsorData(JSONObject obj) {
        // The superclass parse must come first, because generateShowData walks mList.
        super.parsorData(obj);
        generateShowData(mList);
        return this;
    }

    private void generateShowData(List<ProjectInfo> list) {
        for (ProjectInfo project : list) {
            mShowDataList.add(project);
            // A project without needs still gets its own row, but no need rows and no separator.
            if (project.need_list == null || project.need_list.size() == 0) {
                continue;
            }

            CommonAreaSeperateInfo commonAreaSeperateInfo = null;
            // order_num counts from 1 and restarts for each project, so a project with three needs
            // numbers them 1, 2, 3.
            int i = 1;
            for (NeedSummaryInfo need : project.need_list) {
                need.order_num = i++;
                need.updateNeedId();
                mShowDataList.add(need);

                CommonAreaSeperateInfo commonSeperator = new CommonAreaSeperateInfo();
                // The latest separator is kept outside the loop so that, once every need is done,
                // the last one can be switched off.
                commonAreaSeperateInfo = commonSeperator;
                // For status 0 or 1, all machines are listed in their original order under one
                // header. Any other status sorts the machines into groups by their own status.
                if (need.status_action == 0
                        || need.status_action == 1) {
                    NeedStatusInfo needStatusInfo = new NeedStatusInfo();
                    needStatusInfo.mStatus = need.status_action;
                    mShowDataList.add(needStatusInfo);
                    for (int index = 0; index < need.machine_info.size(); index++) {
                        OrderMachineSummaryInfo m = need.machine_info.get(index);
                        mShowDataList.add(m);
                        // Each machine's own status is replaced by the need's status_action.
                        m.status = need.status_action;//放置status_action到机器信息里
                    }

                    // A failure row carrying fail_reason is added only when status_action equals
                    // NeedDetailInfo.STATUS_ACTION_CHECK_FAILED.
                    if (need.status_action == NeedDetailInfo.STATUS_ACTION_CHECK_FAILED) {
                        NeedCheckFailedInfo needCheckFailedInfo = new NeedCheckFailedInfo();
                        needCheckFailedInfo.failedMsg = need.fail_reason;
                        mShowDataList.add(needCheckFailedInfo);
                    }
                } else {
                    //按照状态放置机器信息
                    List<OrderMachineSummaryInfo> workingMachine = new ArrayList<>();
                    List<OrderMachineSummaryInfo> waitingChargeMachine = new ArrayList<>();
                    List<OrderMachineSummaryInfo> notSureMachine = new ArrayList<>();
                    List<OrderMachineSummaryInfo> replyMachine = new ArrayList<>();
                    int replyMachineNum = 0;
                    int workingNum = 0;
                    // Machines go into groups by status: 5 to replyMachine, 2 to workingMachine, 3
                    // to waitingChargeMachine, and any other value to notSureMachine. Input order
                    // is kept within each group.
                    for (int index = 0; index < need.machine_info.size(); index++) {
                        OrderMachineSummaryInfo m = need.machine_info.get(index);
                        if (m.status == 5) {
                            replyMachine.add(m);
                            // Example: two status-5 machines with reply_num 2 and 3 give
                            // replyMachineNum 5.
                            replyMachineNum = replyMachineNum + m.reply_num;
                        } else if (m.status == 2) {
                            workingMachine.add(m);
                            workingNum = workingNum + m.work_num;
                        } else if (m.status == 3) {
                            waitingChargeMachine.add(m);
                        } else {
                            notSureMachine.add(m);
                        }
                    }

                    //确认报价机器
                    if (replyMachine.size() > 0) {
                        NeedStatusInfo replyMachineStatusInfo = new NeedStatusInfo();
                        replyMachineStatusInfo.mStatus = 5;
                        mShowDataList.add(replyMachineStatusInfo);

                        mShowDataList.addAll(replyMachine);

                        // The selection row needs a positive sum of reply_num, so reply machines
                        // whose counts are all 0 get a header but no selection row.
                        if (replyMachineNum > 0) {
                            NeedSelectionMachineInfo needSelectionMachineInfo = new NeedSelectionMachineInfo();
                            needSelectionMachineInfo.mSelectionCount = replyMachineNum;
                            needSelectionMachineInfo.need_id = need.need_id;
                            mShowDataList.add(needSelectionMachineInfo);
                        }
                    }

                    //工作
                    if (workingMachine.size() > 0) {
                        NeedStatusInfo workingStatusInfo = new NeedStatusInfo();
                        workingStatusInfo.mStatus = 2;
                        // work_count is the sum of work_num over the working machines, for example
                        // 4 + 6 = 10.
                        workingStatusInfo.work_count = workingNum;
                        workingStatusInfo.need_id = need.need_id;
                        mShowDataList.add(workingStatusInfo);

                        mShowDataList.addAll(workingMachine);
                    }

                    //待确认
                    if (waitingChargeMachine.size() > 0) {
                        NeedStatusInfo waitingChargeStatusInfo = new NeedStatusInfo();
                        waitingChargeStatusInfo.mStatus = 3;
                        waitingChargeStatusInfo.need_id = need.need_id;
                        mShowDataList.add(waitingChargeStatusInfo);

                        mShowDataList.addAll(waitingChargeMachine);
                    }

                    //待定
                    if (notSureMachine.size() > 0) {
                        NeedStatusInfo notSureStatusInfo = new NeedStatusInfo();
                        // Header status 4 covers the leftover group, which holds machines of any
                        // status other than 5, 2 or 3.
                        notSureStatusInfo.mStatus = 4;
                        notSureStatusInfo.need_id = need.need_id;
                        mShowDataList.add(notSureStatusInfo);

                        mShowDataList.addAll(notSureMachine);
                    }
                }

                // mDetailInfo is the need object itself, so setting project_name here also changes
                // the NeedSummaryInfo row already in the list.
                if (need.type == 1) {
                    NeedRecordModeInfo recordModel = new NeedRecordModeInfo();
                    recordModel.mDetailInfo = need;
                    recordModel.mDetailInfo.project_name = project.project_name;
                    mShowDataList.add(recordModel);
                }
                // Every need's separator is first marked as shown.
                commonSeperator.withSeperate = true;
                mShowDataList.add(commonAreaSeperateInfo);
            }
            //去掉最后一个分割线
            if (null != commonAreaSeperateInfo) {
                // Only the project's last separator is cleared. With three needs the flags end as
                // true, true, false.
                commonAreaSeperateInfo.withSeperate = false;
            }
        }

        //如果没有任何数据，显示为空
        if (mList.size() == 0) {
            // 如果列表没有数据显示提示
            EmptyDataModel emptyModel = new EmptyDataModel();
            emptyModel.mEmptyString = "没有工程信息~";
            mShowDataList.add(emptyModel);
        } else if (isLastPage()) {
            EmptyDataModel emptyModel = new EmptyDataModel();
            emptyModel.mEmptyString = "没有更多数据了~";
            mShowDataList.add(emptyModel);
        }
    }

    @Override
    public void loadMoreData(ListResponse<ProjectInfo> response) {
        super.loadMoreData(response);

        // The cast requires that the argument is an OrderListResponse; any other ListResponse
        // subclass throws ClassCastException.
        OrderListResponse orderListResponse = (OrderListResponse)response;
        // When current_page is 1, the rows collected so far are dropped before the new ones are
        // added, so reloading the first page replaces the list instead of repeating it.
        if (current_page == 1) {
            mShowDataList.clear();
        }
        // The added rows include the other response's trailing EmptyDataModel, if it built one.
        mShowDataList.addAll(orderListResponse.mShowDataList);
    }
}
