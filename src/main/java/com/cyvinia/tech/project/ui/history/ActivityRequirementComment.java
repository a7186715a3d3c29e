/*
 * Shows one requirement's machine comments and, when none have been posted yet, lets the user rate
 * each entry and submit them. The requirement id from the Intent is sent as detail_id in a GET.
 * The NeedCommentResponse feeds bindData, which builds a header, picks the title and adapter flag
 * from has_comments, and sets the adapter. The footer button posts the adapter's comment list as
 * JSON. The SimpleResponse to that POST shows a success toast, sets RESULT_OK and finishes the
 * screen. Both replies arrive through the same onSuccess and are told apart by type.
 */
package com.cyvinia.tech.project.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.PullToRefreshLayout;
import com.solrevik.comlib.android.widget.PullableListView;
import com.google.gson.Gson;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.MachineCommentData;
import com.cyvinia.tech.project.request.DoCommentRequest;
import com.cyvinia.tech.project.request.NeedCommentRequest;
import com.cyvinia.tech.project.response.NeedCommentResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.ui.adapter.RequirementCommentViewAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_requirement_comment_info)
public class ActivityRequirementComment extends NetWrapperActivity {
    public static final String NEED_ID = "ActivityRequirementComment.needid";
    /**
     * Request code exposed for callers that start this screen for a result; nothing inside this
     * class reads it.
     */
    public static final int REQUEST_CODE = 1002;

    private String mNeedId;
    private MachineCommentData mCommentData;

    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;
    @ViewInject(R.id.refresh_layout)
    protected PullToRefreshLayout mRefresh;
    @ViewInject(R.id.main_list)
    protected PullableListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList.setCanPullDown(false);
        mList.setbCanPullUp(false);

        Intent intent = getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
            loadData();
        } else {
            finish();
        }
    }

    private void loadData() {
        NeedCommentRequest request = new NeedCommentRequest();
        request.detail_id = mNeedId;
        HttpUtil.httpGet(request, this, NeedCommentResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // Both the initial GET and the comment POST land here. The response type decides whether
        // the page is bound or the screen closes with RESULT_OK.
        if(super.onSuccess(response)) {
            if(response instanceof NeedCommentResponse) {
                mCommentData = ((NeedCommentResponse)response).mCommentData;
                bindData();
            } else if(response instanceof SimpleResponse) {
                ToastHelper.show(this, "评论发表成功");
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }

        return false;
    }

    private void bindData() {
        // The header and then the footer are added before setAdapter, because on older Android
        // versions ListView does not allow adding them after an adapter is set.
        addHeader();

        // 0: not comment; 1: has comment
        if (mCommentData.has_comments == 0) {
            // Only a requirement with has_comments 0 gets the footer with the submit button, so
            // any other value leaves no way to post from this screen.
            addFooterView();
            mTitle.setText("发表评论");
        } else {
            mTitle.setText("查看评论");
        }

        // The third argument is true only when has_comments is 1. For a value such as 2, the title
        // reads "view comments", no footer is added, and the adapter still gets false.
        adapter = new RequirementCommentViewAdapter(this, mCommentData.getUser_comments(), mCommentData.has_comments == 1, mCommentData.getType_id());
        mList.setAdapter(adapter);

        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Focus is cleared so a focused input in a recycled row does not keep focus while
                // rows scroll.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View v = getCurrentFocus();
                    if (null != v) {
                        v.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void addFooterView() {
        View v = getLayoutInflater().inflate(R.layout.activity_requirement_comment_list_footer, null);

        Button btnConfirmComment = (Button)v.findViewById(R.id.btn_confirm_comment);
        btnConfirmComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmComment();
            }
        });

        mList.addFooterView(v);
    }

    private void onConfirmComment() {
        // comment request
        if (adapter == null) {
            return;
        }

        List<RequirementCommentViewAdapter.CommentDetailInfo> list = adapter.getCommentList();
        for (RequirementCommentViewAdapter.CommentDetailInfo info : list) {
            // Any entry with a score of 0 blocks the whole submission with the "overall score
            // cannot be 0" toast. An empty list passes this check and is posted as [].
            if (info.score == 0) {
                ToastHelper.show(this, "综合评分不能为0分");
                return;
            }
        }

        Gson gson = new Gson();
        // The full list is serialized with Gson and sent as the single comments string; it is also
        // written to the error log.
        String listString = gson.toJson(list);
        LogExt.e("Requirement Comment: ", listString);
        DoCommentRequest request = new DoCommentRequest();
        request.comments = listString;
        showLoadingDlg();
        // The SimpleResponse reply is handled in onSuccess, which closes the screen on success.
        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }

    private void addHeader() {
        View view = getLayoutInflater().inflate(R.layout.activity_machine_comment_header, null);

        TextView projectNameView = (TextView)view.findViewById(R.id.project_name);
        TextView needNameView = (TextView)view.findViewById(R.id.need_name);
        TextView txtMachineName = (TextView)view.findViewById(R.id.txt_machine_name);
        TextView needSummaryTotalView = (TextView)view.findViewById(R.id.need_summary_total);

        projectNameView.setText(mCommentData.project_name);
        needNameView.setText(mCommentData.need_name);
        // Builds the text from size name and count; for example, size name 20t and number 3 give
        // "需要 20t 3台".
        txtMachineName.setText("需要 " + mCommentData.size_name + " " + mCommentData.number + "台");
        // The total and the unit name follow the label with no space between them; for example,
        // 500 and m give "预估工作量： 500m".
        needSummaryTotalView.setText("预估工作量： " + mCommentData.getTotal() + mCommentData.getUnit_name());
        mList.addHeaderView(view);
    }

    /**
     * Null until bindData creates it. onConfirmComment reads the user's entries back from it.
     */
    RequirementCommentViewAdapter adapter;
}
