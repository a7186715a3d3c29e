/*
 * Lets the user pick one machine user from a list passed in by ActivityContractInfoEdit and hands
 * the choice back. initView sets up the list without refresh or paging, then initData unpacks the
 * Bundle stored under RES_KEY, which holds the list under the same key. A row tap returns the
 * user's name, id and phone as extras, under the keys that onActivityResult in
 * ActivityContractInfoEdit reads, together with RESULT_OK.
 */
package com.cyvinia.tech.project.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.NeedUserInfo;
import com.cyvinia.tech.project.ui.adapter.contract.ContractUserListAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contract_user_layout)
public class ActivityUserSelect extends NetWrapperActivity {

    public static String RES_KEY = "ActivityUserSelect.res_key";

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;

    List<NeedUserInfo> mNeedUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout manager and flags are set before the adapter is attached.
        initView();
        initData();
    }

    ContractUserListAdapter mAdapter;

    private void initData() {
        Intent intent = getIntent();
        Bundle bu = intent.getBundleExtra(RES_KEY);
        mNeedUserList = (List<NeedUserInfo>) bu.get(RES_KEY);
        mAdapter = new ContractUserListAdapter(this,mNeedUserList,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag is expected to be its NeedUserInfo.
                NeedUserInfo user = (NeedUserInfo) v.getTag();
                Intent data = new Intent();
                data.putExtra("user_name",user.user_name);
                data.putExtra("user_id",user.user_id);
                data.putExtra("user_phone",user.user_phone);
                setResult(RESULT_OK,data);
                finish();
            }
        });
        mList.setAdapter(mAdapter);
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
    }
}
