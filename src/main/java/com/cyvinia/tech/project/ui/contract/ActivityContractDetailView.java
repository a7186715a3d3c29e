/*
 * Reads a contract id from the launching Intent, shows a loading dialog and sends a GET request
 * for that contract's user info. When the base class accepts the response and it is a
 * NeedUserInfoResponse, the response is stored in mRes and bindData is called.
 */
package com.cyvinia.tech.project.ui.contract;

import android.os.Bundle;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.contract.NeedUserInfoRequest;
import com.cyvinia.tech.project.response.contract.NeedUserInfoResponse;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_contract_detail_layout)
public class ActivityContractDetailView extends NetWrapperActivity {

    /**
     * Intent extra key under which callers pass the contract id.
     */
    public static String CONTRACT_ID = "ActivityContractDetailView.contract_id";
    private String  mContractId;
    private NeedUserInfoResponse mRes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData(){
        mContractId = getIntent().getStringExtra(CONTRACT_ID);
        loadContractInfo();
    }

    private void loadContractInfo(){
        NeedUserInfoRequest request = new NeedUserInfoRequest();
        request.contract_id = mContractId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, NeedUserInfoResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        // If the base class rejects the response, it is not stored and false is returned.
        if (!super.onSuccess(res)) {
            return false;
        }

        // Responses of any other type are ignored but still return true.
        if (res instanceof NeedUserInfoResponse){
            mRes = (NeedUserInfoResponse)res;
            bindData();
        }
        return true;
    }

    private void bindData(){

    }
}
