/*
 * Paged list of loan summary entries, fetched with LoanSummaryInfoRequest type "0". Pull-down
 * resets to page 1, pull-up advances the page, and every reply is merged into one shared response
 * object that backs the adapter. A link opens ActivityLoanOldDetailInfo, which lists the type "1"
 * entries.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.PullToRefreshLayout;
import com.solrevik.comlib.android.widget.PullableListView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.LoanSummaryInfoRequest;
import com.cyvinia.tech.project.response.LoanSummaryInfoResponse;
import com.cyvinia.tech.project.ui.adapter.LoanSummaryAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wallet_loan_info)
public class ActivityLoanDetailInfo extends NetWrapperActivity {
    @ViewInject(R.id.refresh_layout)
    private PullToRefreshLayout mRefresh;
    @ViewInject(R.id.main_list)
    private PullableListView mList;

    LoanSummaryAdapter adapter;
    /**
     * Accumulates loaded pages through loadMoreData; its mListInfo is the list the adapter shows,
     * and its current_page restores page after an error.
     */
    private LoanSummaryInfoResponse response = new LoanSummaryInfoResponse();
    private LoanSummaryInfoRequest request;

    /**
     * Page sent with the next request; it starts at 1 and is changed only by the refresh listener
     * and onError.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        request = new LoanSummaryInfoRequest();
        request.type = "0";
        initData();
        initEvent();
        loadData();
    }

    private void initData() {
    }

    private void initEvent() {
        mRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Page is bumped before the request, so a failure would leave it ahead; onError
                // winds it back.
                ++page;
                loadData();
            }
        });
    }


    //去查询以前类型
    @Event(R.id.loan_detail_tv_more)
    private void onLoanMoreClick(View view) {
        Intent intent = new Intent(this, ActivityLoanOldDetailInfo.class);
        startActivity(intent);
    }

    private void loadData() {
        // The page is copied into the reused request just before each GET.
        request.page = page;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, LoanSummaryInfoResponse.class);
    }


    @Override
    public boolean onSuccess(ResponseBase response) {
        if (!super.onSuccess(response)) {
            return false;
        }

        if (response instanceof LoanSummaryInfoResponse) {
            this.response.loadMoreData((LoanSummaryInfoResponse) response);
            bindData();
        }

        return true;
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        super.onError(ex, isCallbackError);
        // After a failed load the next one goes on from the last page shown, and the bar closes.
        page = response.current_page;
        mRefresh.loadmoreFinish(1);
    }

    private void bindData() {
        // The adapter is bound to response.mListInfo once; later loads only notify it, so new rows
        // appear only through that same list.
        if (adapter == null) {
            adapter = new LoanSummaryAdapter(this, response.mListInfo);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        binActionInfo();

    }

    private void binActionInfo() {

        // Pull-up is turned off on the last page so onLoadMore cannot request past it.
        if (response.isLastPage()) {
            mList.setbCanPullUp(false);
        } else {
            mList.setbCanPullUp(true);
        }

        // The pull-up bar is closed with code 0 after 500 ms; any exception from that call is
        // ignored.
        mRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    mRefresh.loadmoreFinish(0);
                } catch (Exception e) {
                }
            }
        }, 500);


    }
}
