/*
 * Shows the machines returned for one requirement id by an OrderAllMachineRequest. It reuses the
 * offer screen's response type but renders it with the order adapter. onCreate reads the id,
 * loadMachineData sends a GET behind a loading dialog, and the base class delivers the reply to
 * onSuccess, which keeps it and calls bindData. A missing id closes the screen.
 */
package com.cyvinia.tech.project.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.OrderAllMachineRequest;
import com.cyvinia.tech.project.response.NeedOfferMachineResponse;
import com.cyvinia.tech.project.ui.adapter.NeedOrderMachineInfoAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_order_machine_info)
public class ActivityArgueOrderMachineInfo extends NetWrapperActivity {
    /**
     * The key string is the same text as ActivityArgueOfferMachineInfo.NEEDID, so an Intent built
     * with either constant carries the id to this screen.
     */
    public static String NEEDID = "ActivityArgueOfferMachineInfo.needid";
    @ViewInject(R.id.main_list)
    private ListView mList;

    private String mNeedid;
    NeedOfferMachineResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(NEEDID)) {
            mNeedid = intent.getStringExtra(NEEDID);
            loadMachineData();
        } else {
            finish();
        }
    }

    private void loadMachineData() {
        OrderAllMachineRequest request = new OrderAllMachineRequest();
        request.needid = mNeedid;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, NeedOfferMachineResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // Only a reply the base class accepts is bound; otherwise false is returned.
        if(!super.onSuccess(response)) return false;
        if(response instanceof NeedOfferMachineResponse) {
            this.response = (NeedOfferMachineResponse)response;
            bindData();
        }

        return true;
    }

    private void bindData() {
        // Null or empty data shows the "no valid machine info found" toast instead of setting an
        // adapter.
        if (response == null ||
                response.mListInfo == null ||
                response.mListInfo.size() == 0) {
            ToastHelper.show(this, "没有查询到有效的机械信息");
            return;
        }

        NeedOrderMachineInfoAdapter adapter = new NeedOrderMachineInfoAdapter(this, response.mListInfo);
        mList.setAdapter(adapter);
    }
}
