/*
 * Shows pay sheets page by page in two tabs, chosen by a radio group whose button tag becomes the
 * request type. Pull-to-refresh resets to page 1 and clears the list, load-more asks for the next
 * page, and each response is appended. onError and onFinished close the refresh or load-more
 * indicator, and load-more is turned on only while the last response is not the last page. Tapping
 * a row opens the detail screen, and any RESULT_OK coming back from a started screen reloads the
 * list.
 */
package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.PayListInfo;
import com.cyvinia.tech.project.request.payment.PaymentListRequest;
import com.cyvinia.tech.project.response.payment.PaymentListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_payment_list_layout)
public class ActivityPaymentList  extends NetWrapperActivity {
    @ViewInject(R.id.news_rg_container)
    private RadioGroup mRbGroup;
    /**
     * Sent as the request type and also picks which empty-list hint is shown.
     */
    private String mPayType = "1"; // 进行中为1

    private List<PayListInfo> mDataList = new ArrayList<>();

    @ViewInject(R.id.text_hint)
    private TextView mTvHint;

    @ViewInject(R.id.empty_view)
    private View mEmptyView;

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    /**
     * The page asked for next. It goes back to 1 on refresh and is stepped back by one after a
     * failed load-more.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switching tabs takes the new type from the button tag, empties the list and calls
        // refresh. loadData is otherwise called only from the loading listener.
        mRbGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = (RadioButton) findViewById(checkedId);
            mPayType = rb.getTag().toString();

            int count = mDataList.size();
            mDataList.clear();
            mList.notifyItemRemoved(0, count);
            mList.refresh();
        });

        initView();
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(true);
        mList.setLoadingMoreEnabled(false);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // The list is cleared here as well, and the view told, so a pull-to-refresh
                // replaces the data rather than adding to it.
                mPage = 1;
                int count = mDataList.size();
                mDataList.clear();
                mList.notifyItemRemoved(0, count);
                loadData();
            }

            @Override
            public void onLoadMore() {
                mPage ++;
                loadData();
            }
        });

        mList.setAdapter(new PaymentListAdapter());
        // Starts the first load for the default type.
        mList.refresh();
    }

    private void loadData() {
        PaymentListRequest request = new PaymentListRequest();
        request.page = mPage;
        request.type = mPayType;
        HttpUtil.httpGet(request, this, PaymentListResponse.class);
    }

    /**
     * Keeps the latest page response so onFinished can check isLastPage. It stays null until the
     * first successful load.
     */
    PaymentListResponse res;

    @Override
    public boolean onSuccess(ResponseBase res) {
        if (!super.onSuccess(res))
            return false;

        if (res instanceof PaymentListResponse) {
            this.res = (PaymentListResponse)res;
            mDataList.addAll(((PaymentListResponse) res).mList);
            // New rows are inserted after the existing ones. For example, 10 shown plus 10
            // received gives an insert at position 10 of 10 items.
            mList.notifyItemInserted(mDataList.size() - this.res.mList.size(), this.res.mList.size());
            // The empty view appears only when the combined list is empty. A later page with no
            // rows keeps earlier rows visible.
            if (mDataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                if ("1".equals(mPayType))
                    mTvHint.setText("暂无进行中的工资单");
                else
                    mTvHint.setText("暂无已完成的工资单");
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        return true;
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
        super.onError(ex, isCallbackError);
        // A failed load-more asks for the same page again next time. Its footer is closed here,
        // since onFinished then sees the page before.
        if (mPage > 1) {
            mPage --;
            mList.loadMoreComplete();
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Page 1 closes the pull-to-refresh indicator and later pages close the load-more footer.
        if (mPage == 1)
            mList.refreshComplete();
        else
            mList.loadMoreComplete();

        if (res != null) {
            if (res.isLastPage())
                mList.setLoadingMoreEnabled(false);
            else
                mList.setLoadingMoreEnabled(true);
        }
    }

    @Event(R.id.new_payment_info)
    private void onNewPaymentClick(View v) {
        Intent intent = new Intent(this, ActivityPaymentEdit.class);
        // Opens the edit screen. When it ends with RESULT_OK the list reloads through
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    class PaymentListAdapter extends CommonAdapter<PayListInfo> {

        public PaymentListAdapter() {
            super(ActivityPaymentList.this, R.layout.pay_list_item_layout, mDataList);
        }

        @Override
        protected void convert(ViewHolder holder, PayListInfo item, int position, List<Object> payloads) {
            holder.setText(R.id.text_money, item.total_money);
            holder.setText(R.id.text_name, item.name);
            holder.setText(R.id.text_date, "结算日期："+item.statement_date);
            holder.setText(R.id.text_need_name, item.need_name);
            holder.setText(R.id.text_person_num, item.user_num + "人");
            // The action area shows only for items whose status is "0".
            holder.setVisible(R.id.action_layout, "0".equals(item.status) );
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewDetail(item);
                }
            });

            TextView tvHint = holder.getView(R.id.text_hint);
            tvHint.setText(getStatusText(item));
        }
    }

    private void onViewDetail(PayListInfo item) {
        Intent intent = new Intent(this, ActivityPaymentView.class);
        intent.putExtra(ActivityPaymentView.STATE_ID, item.statement_id);
        // Opens the detail screen. The result is handled like the edit screen's: any RESULT_OK
        // reloads the list.
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        mList.refresh();
    }

    private CharSequence getStatusText(PayListInfo item) {
        // Joins the disagreement and pending-send parts with a comma only when both counts are
        // nonzero, and a zero count adds no text. For example, 2 and 3 give "2人有异议,3人待发送".
        String disagreeText = "";
        String unsentText = "";
        String separator = "";
        if (item.unagree_num != 0)
            disagreeText = item.unagree_num + "人有异议";
        if (item.unsend_num != 0)
            unsentText =  item.unsend_num + "人待发送";

        if (item.unagree_num != 0 && item.unsend_num != 0)
            separator = ",";

        String showTxt = disagreeText + separator + unsentText;
        SpannableString spannable = new SpannableString(showTxt);
        if (!StringExt.isNullOrEmpty(unsentText)) {
            // The pending part is coloured only when idx is greater than 0, that is when it
            // follows the disagreement text. In the example above idx is 6, so the span covers
            // characters 6 to 11. Standing alone, the pending text has idx 0 and keeps the default
            // colour.
            int idx = showTxt.indexOf(unsentText);
            if (idx > 0) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_sub_text_color)), idx, idx + unsentText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }
}
