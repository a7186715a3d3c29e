/*
 * Paged news list for the latest business info, with tabs that switch the category type. The
 * starting type comes from an intent extra and also picks the initially checked tab. Both
 * pull-to-refresh and tab changes reset to page 1 through mMainList.refresh(), while load-more
 * increments mCurrentPage. Each page arrives in onSuccess, and bindBusiData merges it into
 * mDataList, which the adapter shares. Tapping an item opens its URL in a web view and separately
 * posts a fire-and-forget access request.
 */
package com.cyvinia.tech.project.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.NetworkCallBack;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.SimpleWebViewActivity;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;
import com.cyvinia.tech.project.request.BusinessLatestRequest;
import com.cyvinia.tech.project.request.NewsAccessRequest;
import com.cyvinia.tech.project.response.BusinessLatestResponse;
import com.cyvinia.tech.project.ui.adapter.news.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_latest_business_layout)
public class ActivityLatestBusinessInfo extends NetWrapperActivity {

    @ViewInject(value = R.id.main_list)
    private XRecyclerView mMainList;

    @ViewInject(value = R.id.tv_sub_title)
    private TextView mTitle;

    @ViewInject(value = R.id.news_rg_container)
    private RadioGroup mRgGroup;

    /**
     * Category sent as request.type; set from the intent extra or from a tab's numeric tag.
     */
    private int mType = 0;
    /**
     * Page number for the next loadData call; 1 means the list is replaced rather than appended
     * to.
     */
    private int mCurrentPage = 1;
    /**
     * Holds the latest response so bindBusiData can ask it whether the last page has been reached.
     */
    BusinessLatestResponse mResponse = new BusinessLatestResponse();
    /**
     * Backing list handed to the adapter; it is mutated in place, never replaced.
     */
    private List<NewsInfo> mDataList = new ArrayList<NewsInfo>();
    NewsListAdapter mAdapter;
    public static String BUSI_TYPE = "ActivityLatestBusinessInfo.type";
    //新项目
    public static int BUSI_NEW_PROJECT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(BUSI_TYPE)) {
            mType = intent.getIntExtra(BUSI_TYPE, 0);
        }
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(
                this);
        mMainList.setLayoutManager(linearLayoutManager);
        // Load-more starts disabled and is switched on in bindBusiData only when the response says
        // more pages exist.
        mMainList.setPullRefreshEnabled(true);

        mMainList.setLoadingMoreEnabled(false);

        // Only types 1 and 2 select their own tab; any other value checks the first tab but keeps
        // mType unchanged, so a type of 5 would be requested with tab 0 shown.
        int tabId = R.id.news_rb_0;
        if (mType == 1) {
            tabId = R.id.news_rb_1;
        } else if (mType == 2) {
            tabId = R.id.news_rb_2;
        }

        // The tab is checked before the listener is attached, so this initial selection triggers
        // no refresh; the first load comes from refresh() at the end of initData.
        mRgGroup.check(tabId);

        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = (RadioButton) findViewById(i);
                // Skips callbacks whose id has no view in this activity or whose button is not
                // checked.
                if (rb == null || !rb.isChecked()) {
                    return;
                }

                if (rb != null && rb.getTag() != null) {
                    String typeStr = rb.getTag().toString();
                    // A non-numeric tag leaves mType as it was, but the list is still reloaded.
                    try {
                        mType = Integer.valueOf(typeStr);
                    } catch (Exception e) {

                    }
                    mMainList.refresh();//重新加载数据
                }
            }
        });

        // Refresh resets to page 1; load-more increments first, so the request already carries the
        // next page number.
        mMainList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                loadData();
            }
        });

        // Each item's NewsInfo is read from the clicked view's tag; a view without a tag is
        // ignored.
        mAdapter = new NewsListAdapter(this, mDataList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsInfo info = (NewsInfo) view.getTag();
                if (info == null) {
                    return;
                }

                onInfoClick(info);
            }
        });
        mMainList.setAdapter(mAdapter);
        mMainList.refresh();//加载数据

    }


    /**
     * The web view opens before the access request is posted, and every callback of that request
     * is empty, so its outcome never affects the user.
     */
    private void onInfoClick(NewsInfo info) {
        Intent intent = new Intent(this, SimpleWebViewActivity.class);
        intent.putExtra(SimpleWebViewActivity.TITLE_KEY, info.title);
        intent.putExtra(SimpleWebViewActivity.WEB_URI_KEY, info.url);
        startActivity(intent);

        //统计访问次数
        NewsAccessRequest request = new NewsAccessRequest();
        request.news_id = info.news_id;
        HttpUtil.httpPost(request, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The request captures mCurrentPage and mType at call time, so later changes do not alter one
     * already sent.
     */
    private void loadData() {
        BusinessLatestRequest request = new BusinessLatestRequest();
        request.page = mCurrentPage;
        request.type = mType;
        HttpUtil.httpGet(request, this, BusinessLatestResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        if (!super.onSuccess(responseBase))
            return false;

        if (responseBase instanceof BusinessLatestResponse) {
            mResponse = (BusinessLatestResponse) responseBase;
            bindBusiData(mResponse.mList);
        }
        return true;
    }

    /**
     * Page 1 clears the list before adding; later pages append. Example: with 20 items shown and
     * 10 arriving for page 2, lastPos is 20 and the 10 are reported as inserted from position 20.
     */
    private void bindBusiData(List<NewsInfo> list) {
        if (mCurrentPage == 1) {
            mDataList.clear();
        }

        int lastPos = mDataList.size();
        mDataList.addAll(list);
        mMainList.notifyItemInserted(list, lastPos);
        // Load-more is re-evaluated on every page, so it can switch off again once the last page
        // arrives.
        if (mResponse.isLastPage()) {
            mMainList.setLoadingMoreEnabled(false);
        } else {
            mMainList.setLoadingMoreEnabled(true);
        }
        // Page 1 ends the refresh indicator; any other page ends the load-more indicator.
        if (mCurrentPage == 1) {
            mMainList.refreshComplete();
        } else {
            mMainList.loadMoreComplete();
        }
    }

}
