/*
 * Shows needs as a paged list with pull-to-refresh and load-more, and lets each row be deleted or
 * marked complete after a confirmation dialog. The list fetch and both actions go through HttpUtil
 * with this fragment as the callback, so onSuccess tells them apart by response type. A page is
 * merged into the kept response and its rows are reported inserted, while a SimpleResponse from
 * either action refreshes the whole list. The single request object carries the page number
 * between the loading listener, loadList and onActivityResult, and isUpToDown records which
 * indicator onFinished must close.
 */
package com.cyvinia.tech.project.ui.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.need.NeedRecordModeInfo;
import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;
import com.cyvinia.tech.project.request.CancelNeedRequest;
import com.cyvinia.tech.project.request.NeedlistRequest;
import com.cyvinia.tech.project.request.need.NeedDoneRequest;
import com.cyvinia.tech.project.response.OrderListResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.BaseFragment;
import com.cyvinia.tech.project.ui.adapter.order.OrderListAdapter;
import com.cyvinia.tech.project.ui.history.ActivityRequirementHistory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 需求管理
 */
@ContentView(R.layout.fragment_requirement_manager)
public class FragmentRequirementManager extends BaseFragment {

    private static final String TAG = "FragmentOrderInfo";
    @ViewInject(R.id.main_list)
    private XRecyclerView mList;

    @ViewInject(R.id.view_to_history)
    private TextView mToHistoryView;

    /**
     * Reused for every list fetch; only its page field changes, set to 1 for a reload or to the
     * next page for load-more.
     */
    NeedlistRequest request;
    /**
     * Accumulates the pages shown so far; its mShowDataList is the list the adapter was built
     * over, so later pages are merged into it instead of replacing it.
     */
    OrderListResponse response;

    OrderListAdapter adapter = null;
    // 作判断用，是否为下拉刷新
    boolean isUpToDown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        request = new NeedlistRequest();

        mList.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        mList.setPullRefreshEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the pull reload from the start, and the flag tells onFinished to
                // end the refresh animation rather than the load-more one.
                isUpToDown = true;
                request.page = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                isUpToDown = false;
                // Load-more asks for the page after the last one shown, so a failed request asks
                // for the same page again next time.
                request.page = response.current_page + 1;
                loadList();
            }
        });
        request.page = 1;

        // Guarded so the adapter and its backing response are built only once; the response starts
        // empty, so even the first loaded page goes through the merge branch in onSuccess.
        if (adapter == null) {
            response = new OrderListResponse();
            // The first listener gets delete clicks whose view tag is the need id; the second gets
            // finish clicks whose tag is the whole NeedRecordModeInfo.
            adapter = new OrderListAdapter(getContext(), response.mShowDataList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show dialog
                    onNeedDelete(view.getTag().toString());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeedRecordModeInfo tag = (NeedRecordModeInfo) view.getTag();
                    onFinishAction(tag.mDetailInfo);
                }
            });
            mList.setAdapter(adapter);
        }
        return mRootView;
    }

    /**
     * Posts a NeedDoneRequest for the need's id only after the user confirms; the local request is
     * separate from the list request field, so paging state is untouched. The reply reaches
     * onSuccess as a SimpleResponse, which refreshes the list, and cancel does nothing.
     */
    private void onFinishAction(final NeedSummaryInfo need) {
        AlertDialog msgDialog = new AlertDialog(getActivity()).builder();
        msgDialog.setTitle("提示")
                .setMsg("确定将该工程设为完工吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NeedDoneRequest request = new NeedDoneRequest();
                        request.needid = need.need_id;
                        showLoadingDlg();
                        HttpUtil.httpPost(request, FragmentRequirementManager.this, SimpleResponse.class);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        msgDialog.show();
    }

    /**
     * 删除需求列表中的数据 需要删除网络数据
     * 1.显示删除弹出对话框
     * 2.确认后删除
     * 3.实现提交请求，提交成功后更新界面
     *
     * @param need_id 需要删除的 need_id
     */
    private void onNeedDelete(final String need_id) {
        AlertDialog msgDialog = new AlertDialog(getActivity()).builder();
        msgDialog.setTitle("提示").setMsg("确定删除该工程？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading dialog is shown before posting, and the reply is handled in
                        // onSuccess in the same way as the finish action's.
                        CancelNeedRequest request = new CancelNeedRequest();
                        request.needid = need_id;
                        showLoadingDlg();
                        HttpUtil.httpPost(request, FragmentRequirementManager.this, SimpleResponse.class);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        msgDialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logged-in users get the list refreshed; others get a dialog that cannot be dismissed
        // without choosing to log in or to go back to the main hall.
        if (Constant.isLogin()) {
            mList.refresh();
        } else {
            showWarningDialog();
        }

    }

    private void showWarningDialog() {
        AlertDialog msgDialog = new AlertDialog(getActivity()).builder();
        msgDialog.setPositiveButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivityLogin();
            }
        }).setNegativeButton("返回首页", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host activity is ActivityMain; its main hall page is shown in place
                // of this unloaded list.
                ActivityMain activityMain = (ActivityMain) mContext;
                if (activityMain != null) {
                    activityMain.showMainHallPage();
                }
            }
        }).setTitle("提示")
                .setCancelable(false)
                .setTouchOutSideCancelable(false)
                .setMsg("您尚未登录，需要现在去登录吗？")
                .show();
    }


    @Event(value = R.id.view_to_history)
    private void onHistoryViewClick(View view) {
        startActivity(new Intent(getActivity(), ActivityRequirementHistory.class));
    }

    /**
     * Sends the shared request asynchronously; the results come back to onSuccess and then
     * onFinished on this fragment.
     */
    private void loadList() {
        HttpUtil.httpGet(request, this, OrderListResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // When the base class rejects the response, nothing is merged and false is passed on.
        if (!super.onSuccess(response))
            return false;
        //得到返回值
        if (response instanceof OrderListResponse) {
            OrderListResponse pageResponse = (OrderListResponse) response;
            // Normally non-null, because onCreateView creates an empty response first.
            if (this.response == null) {
                // 请求成功，添加数据，渲染显示
                this.response = pageResponse;
            } else {
                // 进行数据合并
                this.response.loadMoreData(pageResponse);
            }
            // Passes the size of this page only, not the merged total.
            bindUIData(pageResponse.mShowDataList.size());
        }
        if (response instanceof SimpleResponse) {
            // 完工删除 执行此处
            mList.refresh();
        }
        return true;
    }

    /**
     * Reports only the newest rows as inserted: with 30 rows after the merge and a 10-row page,
     * begin is 30 and rows 20 to 29 are notified. Load-more is switched off on the last page and
     * back on otherwise, so a later refresh re-enables it after the end was reached.
     */
    private void bindUIData(int size) {
        int begin = response.mShowDataList.size();
        mList.notifyItemInserted(begin - size, size);
        if (response.isLastPage()) {
            mList.setLoadingMoreEnabled(false);
        } else {
            mList.setLoadingMoreEnabled(true);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // The 500 ms delay postpones closing the indicator; isUpToDown picks which one, so it must
        // still hold the value set by the gesture that started this request.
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
        // request is only created in onCreateView, so a result that arrives before that is
        // ignored.
        if (request == null)
            return;
        // Any OK result reloads from page 1, while isUpToDown keeps its last value and still
        // decides which indicator onFinished closes.
        if (resultCode == Activity.RESULT_OK) {
            request.page = 1;
            loadList();
        }
    }

    /**
     * Only scrolls the list back to the top; it does not reload any data.
     */
    public void refresh() {
        if (mList != null) {
            mList.smoothScrollToPosition(0);
        }
    }
}
