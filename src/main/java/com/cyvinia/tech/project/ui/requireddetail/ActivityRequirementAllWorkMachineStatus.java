/*
 * Lists every work machine under one requirement, fetched from the server by its need id, and lets
 * the user cancel one machine's order. The need id arrives as an intent extra, and without it the
 * activity finishes at once. Each successful response is stored and bound to a fresh adapter. A
 * cancel tap goes to RequireOrderManager together with a count of orders whose status is not 6,
 * and the manager's refresh callback reloads the whole list.
 */
package com.cyvinia.tech.project.ui.requireddetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.WorkMachineInfo;
import com.cyvinia.tech.project.manager.RequireOrderManager;
import com.cyvinia.tech.project.request.NeedAllMachineStatusRequest;
import com.cyvinia.tech.project.response.NeedAllMachineStatusResponse;
import com.cyvinia.tech.project.ui.adapter.NeedAllMachineStatusAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_work_machine_status)
public class ActivityRequirementAllWorkMachineStatus extends NetWrapperActivity {
    @ViewInject(R.id.main_list)
    private ListView mList;

    /**
     * Intent extra key that callers must set, and its value is sent as the request's needid.
     */
    public static String MACHINE_STATUS_NEEDID = "ActivityRequirementAllWorkMachineStatus.needid";
    private String mNeedid;

    RequireOrderManager orderManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any completed manager request triggers a full reload, whatever resultType it reports.
        orderManager = new RequireOrderManager(this, new RequireOrderManager.IOnRequestDoneCallBack() {
            @Override
            public void onRefresh(int resultType) {
                loadMachineData();
            }
        });

        initData();
    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent.hasExtra(MACHINE_STATUS_NEEDID)) {
            mNeedid = intent.getStringExtra(MACHINE_STATUS_NEEDID);
            loadMachineData();
            return;
        }

        finish();
    }
    /**
     * Holds the latest successful response, and getValidCount reads its list, so a cancel can only
     * come from an adapter built by bindData.
     */
    NeedAllMachineStatusResponse response;
    private void loadMachineData() {
        NeedAllMachineStatusRequest request = new NeedAllMachineStatusRequest();
        request.needid = mNeedid;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, NeedAllMachineStatusResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // A false result from the base class is returned unchanged and the response is not stored.
        if (!super.onSuccess(response)) {
            return false;
        }

        if (response instanceof NeedAllMachineStatusResponse) {
            this.response = (NeedAllMachineStatusResponse)response;
            bindData();
        }
        return true;
    }

    private void bindData() {
        // A null response, a null list or an empty list only show a toast and leave any earlier
        // adapter on screen.
        if (this.response == null || this.response.mList == null || this.response.mList.size() == 0) {
            ToastHelper.show(this, "没有查询到有效的工作机械信息");
            return;
        }

        NeedAllMachineStatusAdapter adapter = new NeedAllMachineStatusAdapter(this, response.mList,
                new NeedAllMachineStatusAdapter.IOnOrderCancel() {
            @Override
            public void onCancelAction(WorkMachineInfo workMachineInfo) {
                ActivityRequirementAllWorkMachineStatus.this.onCancelOrder(workMachineInfo);
            }
        });

        mList.setAdapter(adapter);
    }

    private void onCancelOrder(WorkMachineInfo workMachineInfo) {
        int validCount = getValidCount();
        orderManager.onCancelOrder(workMachineInfo.getOrderid(), validCount);
    }

    /**
     * Counts the current list, including the machine being cancelled; for example, statuses 1, 6
     * and 3 give a count of 2.
     */
    private int getValidCount() {
        int validCount = 0;
        for (int i = 0; i < response.mList.size(); i++) {
            if (response.mList.get(i).order_status != 6) {
                validCount ++;
            }
        }
        return validCount;
    }
}
