/*
 * Same paged loan summary list as ActivityLoanDetailInfo but requesting type "1"; it is opened
 * from that screen's more link. Refresh restarts at page 1, load-more advances the page, and each
 * reply is merged into a single response that feeds the adapter and the last-page check.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.os.Bundle;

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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wallet_old_loan_info)
public class ActivityLoanOldDetailInfo extends NetWrapperActivity {
    @ViewInject(R.id.refresh_layout)
    private PullToRefreshLayout mRefresh;
    @ViewInject(R.id.main_list)
    private PullableListView mList;

    LoanSummaryAdapter adapter;
    /**
     * Holds every page merged so far; the adapter reads its mListInfo and onError reads its
     * current_page.
     */
    private LoanSummaryInfoResponse response = new LoanSummaryInfoResponse();
    private LoanSummaryInfoRequest request;

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        request = new LoanSummaryInfoRequest();
        // Type "1" is the only difference from the other loan list, which sends "0".
        request.type = "1";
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
                // Refresh requests page 1 again; the reply is still merged through loadMoreData
                // like any other page.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before loading; if that load fails, onError resets page to the
                // response's current_page.
                ++page;
                loadData();
            }
        });
    }

    private void loadData() {
        // The reused request gets the current page right before the GET.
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
        // Created on the first reply only; afterwards notifyDataSetChanged relies on
        // response.mListInfo being the same list object.
        if (adapter == null) {
            adapter = new LoanSummaryAdapter(this, response.mListInfo);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


        binActionInfo();

    }

    private void binActionInfo() {

        // Pull-up is disabled on the last page and re-enabled otherwise, so a refresh after
        // reaching the end allows loading more again.
        if (response.isLastPage()) {
            mList.setbCanPullUp(false);
        } else {
            mList.setbCanPullUp(true);
        }

        // The load-more bar closes with code 0 half a second later; exceptions from that call are
        // swallowed.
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
