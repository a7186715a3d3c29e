/*
 * Loads all user comments for one machine and shows them in a list headed by the machine's score.
 * The machine id comes from the launching Intent, and loadData sends a GET for it. onSuccess keeps
 * the comment data from a reply the base class accepts. bindData then adds the header and adapter,
 * or shows a toast when there are no comments. Pulling in either direction is turned off, so the
 * list is filled once per screen.
 */
package com.cyvinia.tech.project.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.PullToRefreshLayout;
import com.solrevik.comlib.android.widget.PullableListView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.AllCommentsInfo;
import com.cyvinia.tech.project.request.AllCommentsRequest;
import com.cyvinia.tech.project.response.AllCommentsResponse;
import com.cyvinia.tech.project.ui.adapter.MachineAllCommentsViewAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_requirement_machine_all_comment)
public class ActivityMachineHistoryComments extends NetWrapperActivity {
    public static final String MACHINE_ID = "ActivityMachineHistoryComments.machine_id";

    private String mMachineId;
    private AllCommentsInfo mCommentData;

    @ViewInject(R.id.refresh_layout)
    protected PullToRefreshLayout mRefresh;
    @ViewInject(R.id.main_list)
    protected PullableListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both pull directions are disabled before loading, so the refresh layout never starts a
        // reload.
        mList.setbCanPullUp(false);
        mList.setCanPullDown(false);

        Intent intent = getIntent();
        if (intent.hasExtra(MACHINE_ID)) {
            mMachineId = intent.getStringExtra(MACHINE_ID);
            loadData();
        } else {
            finish();
        }
    }

    private void loadData() {
        AllCommentsRequest request = new AllCommentsRequest();
        request.machine_id = mMachineId;
        HttpUtil.httpGet(request, this, AllCommentsResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // Data is bound only when the base class accepts the reply. A reply of another type is
        // still acknowledged with true.
        if (super.onSuccess(response)) {

            if (response instanceof AllCommentsResponse) {
                mCommentData = ((AllCommentsResponse)response).mInfo;
                bindData();
            }

            return true;
        }

        return false;
    }

    private void bindData() {
        // With no comments, the "this machine has no reviews yet" toast is shown and neither the
        // header nor the adapter is added.
        if (mCommentData.user_comments == null || mCommentData.user_comments.size() == 0) {
            ToastHelper.show(this, "该机械还没有评价");
            return;
        }

        // The header goes in before setAdapter, because on older Android versions ListView rejects
        // addHeaderView once an adapter is set.
        initListHeader();
        bindListData();
    }

    private void initListHeader() {
        View v = getLayoutInflater().inflate(R.layout.all_comments_info_header, null);

        TextView tvScore = (TextView)v.findViewById(R.id.tv_score);
        // The score is shown with 分 appended; for example, a score of 4 reads "4分".
        tvScore.setText(mCommentData.score + "分");

        mList.addHeaderView(v);
    }

    private void bindListData() {
        MachineAllCommentsViewAdapter adapter = new MachineAllCommentsViewAdapter(this, mCommentData.getUser_comments());
        mList.setAdapter(adapter);
    }
}
