/*
 * Receives WeChat payment results and relays them inside the app as a broadcast. The SDK's error
 * code is translated into the ordinal of a ChargeInRequest.REQUESTTYPE value and attached as a
 * status extra. The activity then closes immediately, so the receiving screen decides what to
 * show.
 */
package com.cyvinia.tech.project.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrevik.comlib.LogExt;
import com.cyvinia.tech.project.request.ChargeInRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    private Intent intent;
    private String id = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("configs", Context.MODE_PRIVATE);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    /**
     * If this activity is reused, the new intent replaces the old one so that getIntent stays
     * current, and it is dispatched to onResp again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        LogExt.e(TAG, "wechat resp:" + errCode);
        intent = new Intent("com.www.hll.wallet.chargein.complete");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The receiver gets an enum ordinal, so reordering REQUESTTYPE changes the number
                // sent; for example, a success sends REQUEST_CONFIRM's position.
                intent.putExtra("com.www.hll.wallet.chargein.status", ChargeInRequest.REQUESTTYPE.REQUEST_CONFIRM.ordinal());
                break;
            case BaseResp.ErrCode.ERR_COMM:
                intent.putExtra("com.www.hll.wallet.chargein.status", ChargeInRequest.REQUESTTYPE.REQUEST_FAIL.ordinal());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                intent.putExtra("com.www.hll.wallet.chargein.status", ChargeInRequest.REQUESTTYPE.REQUEST_CANCEL.ordinal());
                break;
            // Other codes, such as an auth denial, are still broadcast but carry no status extra.
            default:
                break;
        }
        sendBroadcast(intent);

        finish();
    }
}
