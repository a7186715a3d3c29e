/*
 * Wallet home: on create it fetches WalletDataResponse and shows three amounts and the bank card
 * state. Three entries open the loan list, the project balance list and the card binding screen;
 * only the last is started for a result, so a successful bind triggers another fetch.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.WalletDataInfo;
import com.cyvinia.tech.project.request.WalletDataRequest;
import com.cyvinia.tech.project.response.WalletDataResponse;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 钱包主界面
 *
 */
@ContentView(R.layout.activity_wallet_main_layout)
public class ActivityMainWallet extends NetWrapperActivity {
    @ViewInject(R.id.hfb_balance)
    private TextView mHfbBalance;

    @ViewInject(R.id.hfb_money)
    private TextView mHfbMoney;


    @ViewInject(R.id.personal_balance)
    private TextView mBalance;

    @ViewInject(R.id.bank_card_num)
    private TextView mCardNum;

    WalletDataInfo mDataInfo;
    /**
     * Request codes checked in onActivityResult; a RESULT_OK return with either one reloads the
     * wallet.
     */
    public static final int CHARGE_IN_REQUEST_CODE = 101;
    public static final int BIND_CARD_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // A new request is built on every load, and the loading dialog is shown before the GET.
        WalletDataRequest request = new WalletDataRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, WalletDataResponse.class);
    }


    @Override
    public boolean onSuccess(ResponseBase response) {
        if (!super.onSuccess(response)) {
            return false;
        }

        if (response instanceof WalletDataResponse) {
            WalletDataResponse data = (WalletDataResponse) response;
            // mDataInfo keeps the latest body and is read only by bindData, which runs right after
            // it is set.
            mDataInfo = data.mBodyInfo;
            bindData();
        }

        return true;
    }

    private void bindData() {
        DecimalFormat df = new DecimalFormat();
        // Grouped with two fixed decimals: 1234567.5 formats as "1,234,567.50" and 0 as "0.00".
        df.applyPattern("###,##0.00");


        // This amount alone is wrapped in <u> and passed through Html.fromHtml, so it shows
        // underlined.
        String balanceHtml = "<u>" + df.format(mDataInfo.getHfbbalance()) + "元</u>";
        mHfbBalance.setText(Html.fromHtml(balanceHtml));

        mHfbMoney.setText(df.format(mDataInfo.getHfbmoney()) + "元");
        mBalance.setText(df.format(mDataInfo.getBalance()) + "元");
        // Bind status 0 shows the unbound text; any other value shows the card number from the
        // server.
        mCardNum.setText(mDataInfo.getBind_status() == 0
                ? getString(R.string.wallet_bank_card_unbound) : mDataInfo.getCard_num());
    }


    @Event(R.id.wallet_personal_view)
    private void onLoanViewClick(View view) {
        // The loan and project entries are plain starts; nothing is reloaded when they return.
        Intent intent = new Intent(this, ActivityLoanDetailInfo.class);
        startActivity(intent);
    }

    @Event(R.id.wallet_project_view)
    private void onProjectViewClick(View view) {
        Intent intent = new Intent(this, ActivityProjectBalanceDetailInfo.class);
        startActivity(intent);
    }

    @Event(R.id.wallet_bank_card_view)
    private void onBankCardViewClick(View view) {
        Intent intent = new Intent(this, ActivityBindBankCard.class);
        // Started for a result so that a RESULT_OK from the bind screen reaches onActivityResult
        // and reloads the data.
        startActivityForResult(intent, BIND_CARD_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wallet reloads only when a request started with CHARGE_IN_REQUEST_CODE or
        // BIND_CARD_REQUEST_CODE comes back with RESULT_OK.
        if (requestCode == CHARGE_IN_REQUEST_CODE || requestCode == BIND_CARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

}
