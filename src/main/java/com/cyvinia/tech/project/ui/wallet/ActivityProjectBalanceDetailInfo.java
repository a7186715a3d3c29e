/*
 * Shows the account's balance movements in a paged list. mResponse keeps the running list the
 * adapter is built on, mLastPage holds the latest reply and mPage the page being asked for. The
 * pull-down and load-more callbacks set mPage and call loadData. onSuccess merges each reply and
 * notifies the changed row range, and onFinished ends the matching spinner and turns load-more on
 * or off. The first load starts from the refresh call at the end of initView.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.MoneyDetailInfo;
import com.cyvinia.tech.project.request.BalanceMoneyRequest;
import com.cyvinia.tech.project.response.BalanceMoneyResponse;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 余额明细
 * The money movements of the account balance, a page at a time: pull down reloads from page 1,
 * the end of the list asks for the next page until the last.
 */
@ContentView(R.layout.activity_project_balance_detail_layout)
public class ActivityProjectBalanceDetailInfo extends NetWrapperActivity {

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    @ViewInject(R.id.empty_view)
    private View mEmptyView;

    /**
     * Builds up across pages; its list is the one the adapter shows.
     */
    private BalanceMoneyResponse mResponse = new BalanceMoneyResponse();
    /**
     * Null until the first reply arrives; while it is null, onFinished leaves load-more untouched.
     */
    private BalanceMoneyResponse mLastPage;
    /**
     * The page to ask for next; onFinished also reads it to tell a refresh from a load-more.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(true);
        // Load-more stays off until a reply arrives; onFinished then turns it on unless the
        // running response reports the last page.
        mList.setLoadingMoreEnabled(false);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so page 2 follows page 1; the reply's
                // current_page, not mPage, decides whether rows are replaced.
                mPage++;
                loadData();
            }
        });
        // The adapter holds the very list inside mResponse, so merging into mResponse is enough
        // and only the notifies are needed afterwards.
        mList.setAdapter(new MoneyDetailAdapter(mResponse.mListInfo));
        // Triggers onRefresh, so the first load takes the same path as a pull-down.
        mList.refresh();
    }

    private void loadData() {
        BalanceMoneyRequest request = new BalanceMoneyRequest();
        request.page = mPage;
        HttpUtil.httpGet(request, this, BalanceMoneyResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        if (!super.onSuccess(res)) {
            return false;
        }

        if (res instanceof BalanceMoneyResponse) {
            mLastPage = (BalanceMoneyResponse) res;
            // The row count before the merge, needed to know which range changed.
            int before = mResponse.mListInfo.size();
            // Page 1 replaces the rows, later pages add to them.
            mResponse.loadMoreData(mLastPage);
            if (mLastPage.current_page <= 1) {
                // For a first page the old row count is announced as removed and the whole new
                // list as inserted, so 20 old rows and 15 new ones means 20 removed and 15
                // inserted.
                mList.notifyItemRemoved(0, before);
                mList.notifyItemInserted(0, mResponse.mListInfo.size());
            } else {
                // Later pages announce only the new rows, placed after the old end: with 20 rows
                // before, the next 20 insert from position 20.
                mList.notifyItemInserted(before, mLastPage.mListInfo.size());
            }
            // The empty view reflects the whole list, not just the last page.
            mEmptyView.setVisibility(mResponse.mListInfo.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // mPage tells which spinner is running: 1 after a pull-down, higher after a load-more.
        if (mPage == 1) {
            mList.refreshComplete();
        } else {
            mList.loadMoreComplete();
        }
        if (mLastPage != null) {
            mList.setLoadingMoreEnabled(!mResponse.isLastPage());
        }
    }

    class MoneyDetailAdapter extends CommonAdapter<MoneyDetailInfo> {

        /**
         * Uses thousands grouping and always two decimals, so 12345.5 shows as 12,345.50.
         */
        private DecimalFormat mFormat = new DecimalFormat("###,##0.00");

        MoneyDetailAdapter(List<MoneyDetailInfo> list) {
            super(ActivityProjectBalanceDetailInfo.this, R.layout.list_item_balance_money_detail, list);
        }

        @Override
        protected void convert(ViewHolder holder, MoneyDetailInfo item, int position, List<Object> payloads) {
            holder.setText(R.id.money_detail_title, item.title);
            holder.setText(R.id.money_detail_time, item.create_time);
            // Income shows with a plus sign, spending with its minus.
            String money = (item.money > 0 ? "+" : "") + mFormat.format(item.money) + "元";
            holder.setText(R.id.money_detail_money, money);
        }
    }
}
