/*
 * Lists the statements for one need, identified by the id passed in the intent. The list loads
 * once on creation with pulling disabled in both directions. The response either reveals an empty
 * view or replaces the adapter. Tapping a row opens the statement detail screen with that row's
 * statement_id.
 */
package com.cyvinia.tech.project.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.PullableListView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.statement.StatementInfo;
import com.cyvinia.tech.project.request.StatementListRequest;
import com.cyvinia.tech.project.response.StatementListResponse;
import com.cyvinia.tech.project.ui.adapter.statement.StatementAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_project_work_info)
public class ActivityNeedStatementList extends NetWrapperActivity {
    @ViewInject(R.id.layout_for_empty_view)
    private View mEmptyView;

    @ViewInject(R.id.main_list)
    private PullableListView mList;
    /**
     * Latest response; the click handler indexes into its list, the same list the adapter was
     * built from.
     */
    private StatementListResponse response;
    private String mNeedId;

    public static String NEED_ID = "ActivityNeedStatementList.need_detail_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Both pull directions are off, so the data loads only once, from initData.
        mList.setbCanPullUp(false);
        mList.setCanPullDown(false);

        // getStringExtra returns null when the extra is absent, and that null is then sent as
        // need_id.
        mNeedId = getIntent().getStringExtra(NEED_ID);
        loadData();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes response.mList directly. Rows exist only after bindUIData
                // has run with a non-empty list, so response is set by the time a click arrives.
                StatementInfo info = response.mList.get(position);

                gotoDetailPage(info.statement_id);
            }
        });
    }

    private void gotoDetailPage(String statement_id) {
        Intent intent = new Intent(this, ActivityStatementDetailInfo.class);
        intent.putExtra(ActivityStatementDetailInfo.STATEMENT_ID, statement_id);
        startActivity(intent);
    }

    private void loadData() {
        StatementListRequest request = new StatementListRequest();
        request.need_id = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, StatementListResponse.class);
    }


    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        if (!super.onSuccess(responseBase))
            return false;

        if (responseBase instanceof StatementListResponse) {
            response = (StatementListResponse) responseBase;
            // A null or empty list only shows the empty view; a non-empty list hides it and
            // installs a new adapter.
            if (response.mList == null || response.mList.size() == 0) {
                showEmptyInfo();
            } else {
                mEmptyView.setVisibility(View.GONE);
                bindUIData();
            }
        }
        return true;
    }


    private void showEmptyInfo() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void bindUIData() {
        StatementAdapter adapter = new StatementAdapter(response.mList);
        mList.setAdapter(adapter);
    }
}
