/*
 * Shows one need, whose id comes from an intent extra, as a list of mixed row models drawn by
 * RequireDetailAdapter inside a pull-to-refresh XRecyclerView. Loading goes through
 * mList.refresh(), whose listener calls loadDetailInfo. The NeedInfoDetailResponse then reaches
 * onSuccess, and bindUIData rebuilds the shared mShowData list in place. The finish, delete and
 * end-bidding actions each ask for confirmation in a dialog and then send a request. Each of their
 * SimpleExResponse replies shows a toast, sets RESULT_OK so the caller can react, and starts a new
 * refresh.
 */
package com.cyvinia.tech.project.ui.requireddetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.common.CommonLineSeperateInfo;
import com.cyvinia.tech.project.datamodel.need.NeedCheckFailedInfo;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;
import com.cyvinia.tech.project.datamodel.need.NeedExpandInfo;
import com.cyvinia.tech.project.datamodel.need.NeedRecordModeInfo;
import com.cyvinia.tech.project.datamodel.need.NeedSelectionMachineInfo;
import com.cyvinia.tech.project.datamodel.need.NeedStatusInfo;
import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.datamodel.project.ProjectInfo;
import com.cyvinia.tech.project.manager.IRequirementManagerCallBack;
import com.cyvinia.tech.project.manager.RequirementManager;
import com.cyvinia.tech.project.request.CancelNeedRequest;
import com.cyvinia.tech.project.request.NeedDetailEndRequest;
import com.cyvinia.tech.project.request.NeedInfoDetailRequest;
import com.cyvinia.tech.project.request.need.NeedDoneRequest;
import com.cyvinia.tech.project.response.NeedInfoDetailResponse;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.ui.amap.ActivityAddressSearch;
import com.cyvinia.tech.project.ui.appointment.ActivityNewAppointment;
import com.cyvinia.tech.project.ui.history.ActivityArgueOfferMachineInfo;
import com.cyvinia.tech.project.ui.requireddetail.detailadapter.RequireDetailAdapter;
import com.cyvinia.tech.project.ui.task.ActivityMachineReplay;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_requirement_new_detail)
public class ActivityRequirementDetail extends NetWrapperActivity {

    /**
     * Intent extra key for the need id; initData finishes the activity when the extra is absent.
     */
    public final static String NEED_ID = "ActivityRequirementDetail.need_detail_id";
    public final static int MACHINE_ACTION = 102;
    public final static int REQUEST_CODE = 104;

    @ViewInject(R.id.content_list)
    private XRecyclerView mList;

    /**
     * Set only by a successful detail response; bindUIData and the address and machine-selection
     * handlers read it.
     */
    private NeedDetailInfo mDetailInfo;
    /**
     * Handles need cancellation; its callback marks the result OK and reloads, and bindUIData
     * gives it the current need id.
     */
    RequirementManager manager;
    private String mNeedId;

    @ViewInject(R.id.closed_open_layout)
    private View mReqDetailLayout;

    @ViewInject(R.id.closed_open_clicked_tv)
    private TextView mClosedOpenTextView;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; entry order is display order.
     */
    private List<Object> mShowData = new ArrayList<>();

    private RequireDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any change made through the manager is reported to the caller and reloaded here.
        manager = new RequirementManager(this, new IRequirementManagerCallBack() {
            @Override
            public void onRefresh() {
                setResult(Activity.RESULT_OK);
                loadDetailInfo();
            }
        });
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (!intent.hasExtra(NEED_ID)) {
            finish();
            return;
        }
        // List setup happens only after the extra check, because a missing id returns before any
        // view work.
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setLoadingMoreEnabled(false);
        // Pull refresh must be on for the mList.refresh() call below to start a load.
        mList.setPullRefreshEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetailInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Gives the adapter three handlers: end bidding for one machine, delete (the view tag
        // holds the need id), and finish (the view tag holds a NeedRecordModeInfo).
        mAdapter = new RequireDetailAdapter(ActivityRequirementDetail.this, mShowData, new RequireDetailAdapter.IOnEndArgueInterface() {
            @Override
            public void onEndArgue(OrderMachineSummaryInfo orderMachineSummaryInfo) {
                onEndNeedDetailArgue(orderMachineSummaryInfo);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is turned into a string; an empty or null id string is ignored rather
                // than sent to the server.
                String need_id = v.getTag().toString();
                if (StringExt.isNullOrEmpty(need_id)) {
                    return;
                }
                onNeedDelete(need_id);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedRecordModeInfo record = (NeedRecordModeInfo) v.getTag();
                // The record row carries the whole NeedDetailInfo, which is a NeedSummaryInfo as
                // far as onFinishAction is concerned.
                onFinishAction(record.mDetailInfo);
            }
        });
        mList.setAdapter(mAdapter);
        // mNeedId is set before refresh because loadDetailInfo reads it for the request.
        mNeedId = intent.getStringExtra(NEED_ID);
        mList.refresh();
    }

    /**
     * After confirmation, posts a NeedDoneRequest for the need; the reply is handled by the
     * SimpleExResponse branch of onSuccess.
     */
    private void onFinishAction(final NeedSummaryInfo need) {
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("提示").setMsg("确定将该工程设为完工吗？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedDoneRequest request = new NeedDoneRequest();
                request.needid = need.need_id;
                showLoadingDlg();
                HttpUtil.httpPost(request, ActivityRequirementDetail.this, SimpleExResponse.class);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * After confirmation, posts a CancelNeedRequest for the given id; the reply goes through the
     * same SimpleExResponse branch as the other actions.
     */
    private void onNeedDelete(final String need_id) {
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("提示").setMsg("确定删除该工程？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelNeedRequest request = new CancelNeedRequest();
                request.needid = need_id;
                showLoadingDlg();
                HttpUtil.httpPost(request, ActivityRequirementDetail.this, SimpleExResponse.class);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the detail GET without a loading dialog. It is called from the list refresh, the
     * manager callback, onActivityResult, the refresh view and gotoNeedDetailPage.
     */
    private void loadDetailInfo() {
        NeedInfoDetailRequest request = new NeedInfoDetailRequest();
        request.needid = mNeedId;
        HttpUtil.httpGet(request, this, NeedInfoDetailResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // When the base class rejects the response, nothing here runs and false is passed on.
        if (!super.onSuccess(response))
            return false;
        if (response instanceof NeedInfoDetailResponse) {
            mDetailInfo = ((NeedInfoDetailResponse) response).mDetailInfo;
            bindUIData();
            // Pull refresh is turned off after a load, and refreshComplete ends the refresh state
            // that mList.refresh() started.
            mList.setPullRefreshEnabled(false);
            mList.refreshComplete();
        }
        // The done, delete and end-bidding requests all reply with SimpleExResponse, so they share
        // one handling path.
        if (response instanceof  SimpleExResponse){
            ToastHelper.show(this, "操作成功");
            setResult(Activity.RESULT_OK);
            // Pull refresh is turned back on first, since refresh() relies on it being enabled.
            mList.setPullRefreshEnabled(true);
            mList.refresh();
        }
        return true;
    }

    /**
     * Row order: project name, separator, summary, a record row only for type 1, machine sections,
     * then the expand row. For example, a type 1 need with no machines yields five rows.
     */
    private void bindUIData() {
        mShowData.clear();
        manager.setNeedId(mNeedId);
        // Runs before any need_id is copied into row models below.
        mDetailInfo.updateNeedId();
        ProjectInfo info = new ProjectInfo();
        info.project_name = mDetailInfo.project_name;
        mShowData.add(info);

        CommonLineSeperateInfo lineSeInfo = new CommonLineSeperateInfo();
        mShowData.add(lineSeInfo);

        NeedSummaryInfo summaryInfo = new NeedSummaryInfo();
        summaryInfo.need_name = mDetailInfo.need_name;
        summaryInfo.status_action = mDetailInfo.status_action;
        summaryInfo.need_id = mDetailInfo.need_id;
        summaryInfo.fail_reason = mDetailInfo.fail_reason;
        // The count is stored as text in the summary row.
        summaryInfo.access_count = String.valueOf(mDetailInfo.access_count);
        mShowData.add(summaryInfo);
        if (mDetailInfo.type == 1) {
            NeedRecordModeInfo recordModeInfo = new NeedRecordModeInfo();
            recordModeInfo.mDetailInfo = mDetailInfo;
            mShowData.add(recordModeInfo);
        }

        // Machine sections are added only for a non-empty machine list; a null or empty list adds
        // nothing.
        if (mDetailInfo.machine_info != null && mDetailInfo.machine_info.size() > 0) {
            addMahineShowData(mDetailInfo.machine_info);
        }
        NeedExpandInfo expandInfo = new NeedExpandInfo();
        expandInfo.mDetailInfo = mDetailInfo;
        mShowData.add(expandInfo);
        // mShowData was cleared and refilled above, so the whole list is reported as changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For need status 0 or 1, adds one status header, a failure row when the status is 1, and then
     * every machine stamped with the need status. For any other status, machines are grouped by
     * their own status into sections 5, 2, 3, then everything else (header 4), and empty sections
     * are left out. Example: statuses 5 (reply 2), 2 (work 3), 5 (reply 0) and 7 give header 5,
     * two machines, a selection row with count 2, header 2 with work_count 3, one machine, header
     * 4 and one machine.
     */
    private void addMahineShowData(List<OrderMachineSummaryInfo> machines) {
        if (mDetailInfo.status_action == 0 || mDetailInfo.status_action == 1) {
            NeedStatusInfo statusInfo = new NeedStatusInfo();
            statusInfo.mStatus = mDetailInfo.status_action;
            statusInfo.need_id = mDetailInfo.need_id;
            mShowData.add(statusInfo);
            if(mDetailInfo.status_action == 1){//审核失败
                NeedCheckFailedInfo checkFailedInfo = new NeedCheckFailedInfo();
                checkFailedInfo.failedMsg = mDetailInfo.fail_reason;
                mShowData.add(checkFailedInfo);
            }
            for (int i = 0; i < machines.size(); i++) {
                OrderMachineSummaryInfo ms = machines.get(i);
                // Overwrites the status on the response's own machine objects, so the adapter
                // draws them with the need's status.
                ms.status = mDetailInfo.status_action;
                mShowData.add(machines.get(i));
            }
        } else {
            List<OrderMachineSummaryInfo> accountArgueMachines = new ArrayList<>();
            List<OrderMachineSummaryInfo> workingMachines = new ArrayList<>();
            List<OrderMachineSummaryInfo> noEndArgueMachines = new ArrayList<>();
            List<OrderMachineSummaryInfo> otherMachines = new ArrayList<>();
            int akNum = 0;
            int workNum = 0;
            for (int i = 0; i < machines.size(); i++) {
                OrderMachineSummaryInfo ms = machines.get(i);
                if (ms.status == 5) {
                    // reply_num is totalled only over status-5 machines; the total decides whether
                    // the selection row appears.
                    akNum += ms.reply_num;
                    accountArgueMachines.add(ms);
                } else if (ms.status == 2) {
                    workingMachines.add(ms);
                    // work_num is totalled only over status-2 machines and shown on the status-2
                    // header.
                    workNum += ms.work_num;
                } else if (ms.status == 3) {
                    noEndArgueMachines.add(ms);
                } else {
                    otherMachines.add(ms);
                }
            }

            if (accountArgueMachines.size() > 0) {
                NeedStatusInfo statusInfo = new NeedStatusInfo();
                statusInfo.mStatus = 5;
                mShowData.add(statusInfo);
                mShowData.addAll(accountArgueMachines);
                // The selection row appears only when at least one reply is counted; a status-5
                // section whose replies total zero has just the header and the machines.
                if (akNum > 0) {
                    NeedSelectionMachineInfo selectionInfo = new NeedSelectionMachineInfo();
                    selectionInfo.mSelectionCount = akNum;
                    selectionInfo.need_id = mNeedId;
                    mShowData.add(selectionInfo);
                }
            }
            if (workingMachines.size() > 0) {
                NeedStatusInfo statusInfo = new NeedStatusInfo();
                statusInfo.mStatus = 2;
                statusInfo.work_count = workNum;
                statusInfo.need_id = mDetailInfo.need_id;
                mShowData.add(statusInfo);
                mShowData.addAll(workingMachines);
            }

            if (noEndArgueMachines.size() > 0) {
                NeedStatusInfo statusInfo = new NeedStatusInfo();
                statusInfo.mStatus = 3;
                statusInfo.need_id = mDetailInfo.need_id;
                mShowData.add(statusInfo);
                mShowData.addAll(noEndArgueMachines);
            }

            if (otherMachines.size() > 0) {
                NeedStatusInfo statusInfo = new NeedStatusInfo();
                // The catch-all section always gets header status 4, whatever the machines' own
                // statuses are.
                statusInfo.mStatus = 4;
                statusInfo.need_id = mDetailInfo.need_id;
                mShowData.add(statusInfo);
                mShowData.addAll(otherMachines);
            }
        }
    }

    /**
     * Leaves cancellation to the manager, whose callback reloads the page.
     */
    private void onCancelNeed() {
        manager.onCancelRequirement();
    }


    /**
     * Opens the appointment screen for this need, with the need id passed under that screen's
     * extra key.
     */
    private void onChange() {
        Intent intent = new Intent(this, ActivityNewAppointment.class);
        intent.putExtra("ActivityNewAppointment.need_detail_id", mNeedId);
        startActivity(intent);
    }

    /**
     * xUtils binds this method to clicks on the machine summary view; it opens the offer details
     * for this need.
     */
    @Event(R.id.machine_summary_rel)
    private void onMachineSummaryClick(View v) {
        Intent intent = new Intent(this, ActivityArgueOfferMachineInfo.class);
        intent.putExtra(ActivityArgueOfferMachineInfo.NEEDID, mNeedId);
        startActivity(intent);
    }

    /**
     * Opens the status list of all work machines for this need.
     */
    @Event(R.id.request_detail_all_machine_layout)
    private void onAllMachineClick(View v) {
        Intent intent = new Intent(this, ActivityRequirementAllWorkMachineStatus.class);
        intent.putExtra(ActivityRequirementAllWorkMachineStatus.MACHINE_STATUS_NEEDID, mNeedId);
        startActivity(intent);
    }

    /**
     * Any RESULT_OK, whatever the request code, is passed on to this activity's caller and
     * triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            loadDetailInfo();
        }
    }

    @Event(R.id.refresh_view)
    private void onRefreshViewClick(View v) {
        loadDetailInfo();
    }


    @Event(R.id.address_layout_info)
    private void onAddressClick(View view) {
        Intent intent = new Intent(this, ActivityAddressSearch.class);
        intent.putExtra("ActivityAddressSearch.for_show", true);
        // Location extras are set only when area is non-empty; otherwise the map screen opens in
        // show mode without a location.
        if (!StringExt.isNullOrEmpty(mDetailInfo.area)) {
            // The extras are only set when area is non-empty, so the map screen opens in show mode
            // without a location otherwise.
            intent.putExtra("ActivityAddressSearch.lat", mDetailInfo.lat);
            intent.putExtra("ActivityAddressSearch.lng", mDetailInfo.lon);
            intent.putExtra("ActivityAddressSearch.address", mDetailInfo.area);
        }
        startActivityForResult(intent, ActivityAddressSearch.LOCATION_REQUEST_CODE);
    }

    @Event(R.id.machine_selection_rel)
    private void onMachineSelectionClick(View v) {
        Intent intent = new Intent(ActivityRequirementDetail.this, ActivityMachineReplay.class);
        intent.putExtra("ActivityMachineReplay.needid", mDetailInfo.need_id);
        // The result comes back through onActivityResult, which reloads on RESULT_OK.
        startActivityForResult(intent, 0x65);
    }


    @Event({R.id.closed_open_layout, R.id.closed_open_clicked_tv})
    private void onClosedOpenLayoutClick(View v) {
        // The arrow points up while the detail is open and down while it is collapsed.
        if (mReqDetailLayout.getVisibility() == View.GONE) {
            mReqDetailLayout.setVisibility(View.VISIBLE);
            mClosedOpenTextView.setText("点击收起详情");
            Drawable drawable = getResources().getDrawable(R.mipmap.open_close_up);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mClosedOpenTextView.setCompoundDrawables(null, null, drawable, null);
        } else {
            mReqDetailLayout.setVisibility(View.GONE);
            mClosedOpenTextView.setText("点击展开详情");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_open_close_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mClosedOpenTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void gotoNeedDetailPage(String needId) {
        // A request to open the need already on screen reloads it in place; any other id goes to
        // the base handling.
        if (needId.equals(mNeedId)) {
            loadDetailInfo();
        } else {
            super.gotoNeedDetailPage(needId);
        }
    }

    /**
     * After confirmation, sends a GET that ends bidding for one machine's need detail; the reply
     * refreshes the list through onSuccess.
     */
    private void onEndNeedDetailArgue(final OrderMachineSummaryInfo info) {
        AlertDialog dialog = new AlertDialog(ActivityRequirementDetail.this).builder();
        dialog.setTitle("提示").setMsg("确定结束" + info.size_name + " 的招标吗？").setPositiveButton("结束招标", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedDetailEndRequest request = new NeedDetailEndRequest();
                request.detailid = info.need_detail_id;
                showLoadingDlg();
                HttpUtil.httpGet(request, ActivityRequirementDetail.this, SimpleExResponse.class);
            }
        }).setNegativeButton("我再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
}
