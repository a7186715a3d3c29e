/*
 * Drives order cancellation and interprets the server's reply codes. onCancelOrder shows a
 * reason-picker dialog. Once a reason is chosen, it shows the loading dialog and sends
 * OrderCancelRequest with this object as the HttpUtil callback, and onFinished later hides the
 * loading dialog. onSuccess decides between a toast, an alert dialog, or asking
 * IOnRequestDoneCallBack to refresh, based on the result code and the response class. mCurrentType
 * is never reassigned here, so onRefresh always receives -1.
 */
package com.cyvinia.tech.project.manager;

import android.view.View;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.datamodel.TradeMoneyInfo;
import com.cyvinia.tech.project.request.OrderCancelRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.TradeMoneyResponse;
import com.cyvinia.tech.project.simpleresponse.MachineChoiceResponse;
import com.cyvinia.tech.project.ui.dialog.DialogOrderCancelReasonSelection;

import java.util.ArrayList;
import java.util.List;

public class RequireOrderManager implements FormatCallBack {
    private NetWrapperActivity mActivity;
    private IOnRequestDoneCallBack mCallBack;
    /**
     * Failure codes after which the caller is asked to refresh, checked in the general failure
     * branch of onSuccess.
     */
    private List<Integer> refreshCode = new ArrayList<Integer>();
    private int mCurrentType = -1;

    public RequireOrderManager(NetWrapperActivity activity, IOnRequestDoneCallBack callBack) {
        this.mActivity = activity;
        this.mCallBack = callBack;
        initErrorCode();
    }

    public interface IOnRequestDoneCallBack {
        void onRefresh(int status);
    }

    private void initErrorCode() {
        refreshCode.add(51502);
        refreshCode.add(51201);
        refreshCode.add(51401);
        refreshCode.add(51301);
        refreshCode.add(2602);
    }

    /**
     * The status is passed to the reason dialog. No request is sent unless a reason is chosen, and
     * the order id is copied into a final local so the anonymous listener can capture it.
     */
    public void onCancelOrder(String orderid, int status) {
        final String finalOrderid = orderid;
        DialogOrderCancelReasonSelection dlg = new DialogOrderCancelReasonSelection(mActivity, new DialogOrderCancelReasonSelection.IOnReasonSelectionDone() {
            @Override
            public void onReasonSelectDone(String selectReason) {
                OrderCancelRequest request = new OrderCancelRequest();
                request.orderid = finalOrderid;
                request.reason = selectReason;

                mActivity.showLoadingDlg();
                HttpUtil.httpGet(request, RequireOrderManager.this, SimpleResponse.class);
            }
        }, status);
        dlg.show();

    }

    @Override
    public boolean onSuccess(ResponseBase result) {
        if (!result.isSuccess()) {
            // Code 51502 shows the message with a "refresh and retry" suffix, triggers a refresh
            // and returns true.
            if (result.result == 51502) {
                ToastHelper.show(mActivity, result.message + " 刷新后请重试");
                if (mCallBack != null) {
                    mCallBack.onRefresh(mCurrentType);
                }
                return true;
            } else {
                // For a MachineChoiceResponse, code 51501 opens a non-cancelable alert whose
                // button handler is empty, and any other code shows a toast. Both paths return
                // true before the refreshCode check.
                if (result instanceof MachineChoiceResponse) {
                    if (result.result == 51501) {
                        new AlertDialog(mActivity).builder()
                                .setTitle("订单数目过多")
                                .setMsg(result.message)
                                .setPositiveButton("重新选择", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setCancelable(false)
                                .setTouchOutSideCancelable(false)
                                .show();
                    } else {
                        ToastHelper.show(mActivity, result.message);
                    }
                    return true;
                }

                // For other failures, the message is always shown, and a refresh follows only for
                // listed codes such as 2602. The branch returns false.
                ToastHelper.show(mActivity, result.message);
                if (refreshCode.contains(result.result)) {
                    if (mCallBack != null) {
                        mCallBack.onRefresh(mCurrentType);
                        mActivity.hideInputMethod();
                    }
                }
                return false;
            }
        } else {
            // A successful TradeMoneyResponse shows no toast. It refreshes only when the info is
            // missing, its data is empty, or money is 0; for example, money 0 triggers a refresh.
            if (result instanceof TradeMoneyResponse) {
                TradeMoneyInfo moneyInfo = ((TradeMoneyResponse) result).mDetailInfo;
                // 金额信息为空或为0时刷新
                if (moneyInfo != null && !StringExt.isNullOrEmpty(moneyInfo.data) && moneyInfo.money != 0) {
                    return true;
                } else if (mCallBack != null) {
                    mCallBack.onRefresh(mCurrentType);
                    mActivity.hideInputMethod();
                    return true;
                }
                return true;
            }
            // Any other success shows the server message and asks the caller to refresh.
            ToastHelper.show(mActivity, result.message);
            if (mCallBack != null) {
                mCallBack.onRefresh(mCurrentType);
                mActivity.hideInputMethod();
            }
        }
        return true;
    }

    @Override
    public void onFinished() {
        mActivity.hideLoadingDlg();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled() {

    }
}
