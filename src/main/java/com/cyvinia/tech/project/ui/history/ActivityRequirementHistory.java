/*
 * Shows a paged list of requirements fetched with status 3 on an XRecyclerView, with
 * pull-to-refresh and load-more. The loading listener sets the page number and the isUpToDown
 * flag, and loadList sends the GET. onSuccess merges each page into the one response held by the
 * activity, then bindUIData reports the inserted rows and toggles load-more. onFinished stops
 * whichever indicator isUpToDown names. A RESULT_OK coming back from another screen reloads page
 * 1.
 */
package com.cyvinia.tech.project.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.NeedlistRequest;
import com.cyvinia.tech.project.response.OrderListResponse;
import com.cyvinia.tech.project.ui.adapter.order.OrderListAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_requirement_history)
public class ActivityRequirementHistory extends NetWrapperActivity {
    OrderListAdapter adapter = null;
    NeedlistRequest request;
    OrderListResponse response;
    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    @ViewInject(R.id.no_comment_layout)
    private View mNoCommentLayout;
    /**
     * 是否是刷新操作，上拉为false，下拉刷新为true，用于加载完成后停止刷新
     */
    boolean isUpToDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        request = new NeedlistRequest();
        request.status = String.valueOf(3);
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isUpToDown = true;
                // A refresh starts again from page 1; load more asks for the page after the last
                // one shown.
                request.page = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                isUpToDown = false;
                // Load-more asks for the page after the last one received; for example,
                // current_page 2 requests page 3.
                request.page = response.current_page + 1;
                loadList();
            }
        });
        // Page 1 is set before the first refresh. The adapter is created around an empty response
        // so the list has an adapter before any page arrives, and later pages are merged into this
        // response.
        request.page = 1;
        if (adapter == null) {
            response = new OrderListResponse();
            adapter = new OrderListAdapter(this, response.mShowDataList, null, null);
            mList.setAdapter(adapter);
        }
        // Nothing else calls loadList at startup, so the first page depends on this refresh of the
        // list.
        mList.refresh();
    }

    private void loadList() {
        HttpUtil.httpGet(request, this, OrderListResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        if (!super.onSuccess(responseBase)) {
            return false;
        }
        if (responseBase instanceof OrderListResponse) {
            OrderListResponse pageResponse = (OrderListResponse) responseBase;
            // initData has already set response, so after startup every reply, including a page-1
            // refresh, goes through loadMoreData.
            if (response == null) {
                response = pageResponse;
            } else {
                response.loadMoreData(pageResponse);
            }
            bindUIData(pageResponse.mShowDataList.size());
        }
        return true;
    }

    private void bindUIData(int addCount) {
        int totalCount = response.mShowDataList.size();
        // Rows are reported as inserted at the end. For example, with 20 rows after a page of 10
        // arrives, 10 rows are inserted starting at position 10.
        mList.notifyItemInserted(totalCount - addCount, addCount);
        if (response.isLastPage()) {
            mList.setLoadingMoreEnabled(false);
        } else {
            mList.setLoadingMoreEnabled(true);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // The indicator is stopped 500 ms later, and any exception thrown while stopping it is
        // ignored. isUpToDown chooses between the refresh indicator and the load-more indicator.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isUpToDown) {
                        mList.refreshComplete();
                    } else {
                        mList.loadMoreComplete();
                    }
                } catch (Exception ex) {
                }
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request is built in initData, so nothing is reloaded if a result arrives before that.
        if(request == null) return;
        // Any request code paired with RESULT_OK reloads from page 1. isUpToDown keeps its last
        // value, so onFinished stops the indicator of the most recent list action.
        if(resultCode == RESULT_OK) {
            request.page = 1;
            loadList();
        }
    }

    /**
     * Only scrolls the list back to the top; it does not reload data.
     */
    public void refresh() {
        if(mList != null) {
            mList.smoothScrollToPosition(0);
        }
    }
}
