/*
 * Handles the callbacks WeChat delivers after an auth or share request. When an auth response
 * succeeds, its code is stored in the static WeChatConstant.LOGIN_CODE so that other screens can
 * read it after this activity has closed. If WeChatConstant.BINDING is also set, the same code is
 * posted in a bind request. A toast then reports the server's verdict, and the activity closes
 * only after the request finishes. All other responses are logged and the activity closes at once.
 */
package com.cyvinia.tech.project.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.request.personal.OnLineWeChatBindRequest;
import com.cyvinia.tech.project.response.action.SimpleAddResponse;
import com.cyvinia.tech.project.ui.wallet.wechatpay.WeChatConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The true flag asks the SDK to verify the app signature when handling WeChat intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // The SDK parses the launching intent and calls back into onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("onReq:", "openId: " + req.openId + " transaction: " + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("Res:", "ErrCode: " + resp.errCode + " msg: " + resp.errStr);

        // Only a granted response (ERR_OK) is inspected; cancelled or failed responses leave
        // LOGIN_CODE unchanged.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response carries a code; share responses have none to record.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    Log.e("Res:", "code: " + sendResp.code + " transaction: " + sendResp.url);
                    // A static field is used so the code survives this short-lived activity.
                    WeChatConstant.LOGIN_CODE = sendResp.code;
                } else if (resp instanceof SendMessageToWX.Resp) {
                    SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) resp;
                }
                break;
            default:
                break;
        }

        // Outside binding mode the callback only records the code and closes; the bind request is
        // sent only while BINDING is true, and only for a granted auth response.
        if (!WeChatConstant.BINDING || resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }

        //绑定微信
        OnLineWeChatBindRequest request = new OnLineWeChatBindRequest();
        // The code that this auth response has just stored.
        request.weixin_code = WeChatConstant.LOGIN_CODE;

        // The reply is parsed as SimpleAddResponse; onFinished ends the activity, which stays open
        // while the request is in flight.
        HttpUtil.httpPost(request, new FormatCallBack() {
            @Override
            public boolean onSuccess(ResponseBase responseBase) {
                if (responseBase instanceof SimpleAddResponse){
                    SimpleAddResponse response = (SimpleAddResponse) responseBase;
                    if (response.isSuccess()){
                        ToastHelper.show(WXEntryActivity.this, "绑定成功");
                    }else{
                        // A rejected bind shows the server-supplied message instead of a fixed
                        // text.
                        ToastHelper.show(WXEntryActivity.this, response.message);
                    }
                }
                return true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastHelper.show(WXEntryActivity.this, "绑定失败");
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {
                // Finishing here keeps WXEntryActivity.this valid for the toasts shown in
                // onSuccess and onError.
                WXEntryActivity.this.finish();
            }
        }, SimpleAddResponse.class);
    }
}
