/*
 * Base for activities that show one requirement's orders in a list filtered by status. On create
 * it reads the need id from the intent, requests the order list with that id and the status field,
 * and turns off pull-up and pull-down on the list. Each successful NeedOrdersListResponse is
 * stored and passed to the subclass through bindData, and RequireOrderManager's refresh callback
 * repeats the same request.
 */
package com.cyvinia.tech.project.ui.requireddetail;

import android.content.Intent;
import android.os.Bundle;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.PullToRefreshLayout;
import com.solrevik.comlib.android.widget.PullableListView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.manager.RequireOrderManager;
import com.cyvinia.tech.project.request.NeedOrdersListRequest;
import com.cyvinia.tech.project.response.NeedOrdersListResponse;

import org.xutils.view.annotation.ViewInject;

public abstract class ActivityRequirementBase extends NetWrapperActivity {
    @ViewInject(R.id.main_list)
    protected PullableListView mList;

    @ViewInject(R.id.refresh_layout)
    protected PullToRefreshLayout mRefresh;

    public static String NEED_ID = "ActivityRequirementBase.need_detail_id";
    public static String STATUS = "ActivityRequirementBase.status";

    protected String mNeedId;
    /**
     * Sent as the status filter on every load, with "0" as the default.
     */
    protected String status = "0";

    protected RequireOrderManager mManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before loadListData so the first request carries the need id; if the
        // extra is absent, mNeedId stays null and the request is still sent.
        initData();

        loadListData();

        mList.setbCanPullUp(false);
        mList.setCanPullDown(false);

        // The manager's refresh callback reuses loadListData, so a reload uses the current mNeedId
        // and status.
        mManager = new RequireOrderManager(this, new RequireOrderManager.IOnRequestDoneCallBack() {
            @Override
            public void onRefresh(int resultType) {
                loadListData();
            }
        });
    }

    NeedOrdersListRequest request;
    private void loadListData() {
        // A new request is built on every load, so a changed status field takes effect on the next
        // reload.
        request = new NeedOrdersListRequest();

        request.needid = mNeedId;
        request.status = status;

        showLoadingDlg();

        HttpUtil.httpGet(request, this, NeedOrdersListResponse.class);
    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
        }
    }

    NeedOrdersListResponse response;
    @Override
    public boolean onSuccess(ResponseBase response) {
        if (!super.onSuccess(response)) {
            return false;
        }

        if (response instanceof NeedOrdersListResponse) {
            this.response = (NeedOrdersListResponse)response;
            bindData();
        }
        return true;
    }


    /**
     * Called after each successful list response, with the response field already set, so
     * subclasses fill the list from it.
     */
    protected abstract void bindData();
}
