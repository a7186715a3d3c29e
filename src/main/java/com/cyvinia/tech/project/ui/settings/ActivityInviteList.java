/*
 * Shows the people already invited, one page at a time, in a pull-to-refresh list with a header. A
 * refresh resets mPage to 1 and a load-more raises it before loadData sends a GET for that page.
 * Each successful response appends its items to mData, the list the adapter was built on, and
 * reports the inserted range. Load-more is switched on only while the server says more pages
 * remain. onFinished stops the spinner that matches mPage and turns pull refresh off. A rejected
 * response or a network error steps a failed load-more page back.
 */
package com.cyvinia.tech.project.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.personal.InviteData;
import com.cyvinia.tech.project.request.personal.InviteListRequest;
import com.cyvinia.tech.project.response.personal.InviteListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 已邀请 列表页面
 */
@ContentView(R.layout.activity_invite_list_layout)
public class ActivityInviteList extends NetWrapperActivity {

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;

    /**
     * Passed to the adapter's constructor; onSuccess appends to it and then tells the list which
     * range was inserted.
     */
    List<InviteData> mData = new ArrayList<>();

    /**
     * Page number sent with the next request; it starts at 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mList.setLayoutManager(new LinearLayoutManager(this));
        View rootView = getLayoutInflater().inflate(R.layout.invite_list_header,null);
        mList.addHeaderView(rootView);
        // Load-more starts off and is enabled only by a response that is not the last page.
        mList.setLoadingMoreEnabled(false);
        mList.setPullRefreshEnabled(true);
        mList.setAdapter(new InviteListAdapter());
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                loadData();
            }
        });
        mList.refresh();
    }


    private void loadData() {
        InviteListRequest request = new InviteListRequest();
        request.page = mPage;
        HttpUtil.httpGet(request, this, InviteListResponse .class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        if(!super.onSuccess(response)){
            // A rejected response rolls back a load-more page the same way a network error does.
            onPageFailed();
            return false;
        }

        if(response instanceof InviteListResponse){
            InviteListResponse invite = (InviteListResponse) response;
            mList.setLoadingMoreEnabled(!invite.isLastPage());
            // start is the old size: with 10 items held and 5 arriving, the list is told of 5
            // insertions starting at 10.
            int start = mData.size();
            mData.addAll(invite.mList);
            mList.notifyItemInserted(start,invite.mList.size());
        }
        return true;
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        super.onError(ex, isCallbackError);
        onPageFailed();
    }

    /**
     * A failed load-more closes its footer and steps mPage back, so the next one asks for that
     * page again.
     */
    private void onPageFailed() {
        // A failed first page leaves mPage at 1, so onFinished stops the refresh spinner instead.
        if(mPage > 1){
            mList.loadMoreComplete();
            mPage--;
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Runs after every request, so pull refresh is off once the first load ends and later
        // pages come only from load-more.
        mList.setPullRefreshEnabled(false);
        // mPage tells which spinner to stop: page 1 came from refresh, later pages from load-more;
        // a failed load-more has closed its footer already.
        if(mPage == 1){
            mList.refreshComplete();
        }else {
            mList.loadMoreComplete();
        }
    }

    /**
     * Binds each InviteData to invite_list_item using the shared mData list.
     */
    private class InviteListAdapter extends CommonAdapter<InviteData>{
        public InviteListAdapter() {
            super(ActivityInviteList.this, R.layout.invite_list_item, mData);
        }

        @Override
        protected void convert(ViewHolder holder, InviteData item, int position, List<Object> payloads) {
            holder.setText(R.id.tv_phone,item.phone);
            holder.setText(R.id.tv_name,item.name);
            holder.setText(R.id.tv_time,item.time);
        }
    }
}
