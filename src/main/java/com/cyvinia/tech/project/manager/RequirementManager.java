/*
 * Performs actions on one requirement: cancel, end the inquiry, confirm, remind, mark done and
 * reopen. The requirement is chosen by the id given to setNeedId. Cancel, end and done first ask
 * for confirmation in an AlertDialog, while the other actions send at once. Every request shows
 * the loading dialog, uses this object as its HttpUtil callback and is closed by onFinished.
 * onSuccess shows failures as toasts and notifies IRequirementManagerCallBack on success. After
 * ending an inquiry with quoted machines, it opens ActivityMachineReplay for a result.
 */
package com.cyvinia.tech.project.manager;

import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.request.CancelNeedRequest;
import com.cyvinia.tech.project.request.CheckNeedRequest;
import com.cyvinia.tech.project.request.DoneNeedRequest;
import com.cyvinia.tech.project.request.EndReplayRequest;
import com.cyvinia.tech.project.request.NeedReopenRequest;
import com.cyvinia.tech.project.request.RemindRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.simpleresponse.EndReplayResponse;
import com.cyvinia.tech.project.simpleresponse.OrdersRemindResponse;
import com.cyvinia.tech.project.ui.task.ActivityMachineReplay;

public class RequirementManager implements FormatCallBack {
    private NetWrapperActivity mActivity;
    private String mNeedId;
    private String mWarningString = "";
    /**
     * Stored by onRequirementEndRelay and read in onSuccess to decide whether the machine
     * selection screen opens.
     */
    private int machineCount = 0;
    private IRequirementManagerCallBack mCallBack;

    public RequirementManager(NetWrapperActivity activity, IRequirementManagerCallBack callBack) {
        this.mActivity = activity;
        this.mCallBack = callBack;
    }

    /**
     * Must be called before any action. The id is read when the request is built, which for dialog
     * actions is at click time.
     */
    public void setNeedId(String needId) {
        this.mNeedId = needId;
    }

    private String getNeedId() {
        return mNeedId;
    }

    public void onCancelRequirement() {
        AlertDialog alertDialog = new AlertDialog(mActivity).builder();
        alertDialog
                .setTitle("提示")
                .setMsg("确定取消招标?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelNeedRequest cancelNeedRequest = new CancelNeedRequest();
                        cancelNeedRequest.needid = getNeedId();
                        mActivity.showLoadingDlg();
                        HttpUtil.httpGet(cancelNeedRequest, RequirementManager.this, SimpleResponse.class);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    /**
     * A count of 0 switches the prompt to "no machine has quoted yet". A positive count, for
     * example 3, labels the button "confirm, go choose machines".
     */
    public void onRequirementEndRelay(int count) {
        this.machineCount = count;
        AlertDialog alertDialog = new AlertDialog(mActivity).builder();
        alertDialog
                .setTitle("提示");
        String msg = "确定结束询价?";
        String okString = "确定,去选机械";
        if (count == 0) {
            msg = "尚未有机械报价,确定结束询价吗?";
            okString = "确定";
        }
        alertDialog
                .setMsg(msg)
                .setPositiveButton(okString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EndReplayRequest endReplayRequest = new EndReplayRequest();
                        endReplayRequest.needid = mNeedId;
                        mActivity.showLoadingDlg();
                        // Parsed as EndReplayResponse so that onSuccess can tell this reply apart
                        // and open the selection screen.
                        HttpUtil.httpGet(endReplayRequest, RequirementManager.this, EndReplayResponse.class);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    public void onConfirmRequirement() {
        // Sends at once with status "5" and an empty reason, without a confirmation dialog.
        doRequirementconfirmRequest("5", "");
    }

    private void doRequirementconfirmRequest(final String status, String reason) {
        CheckNeedRequest checkNeedRequest = new CheckNeedRequest();
        checkNeedRequest.status = status;
        checkNeedRequest.reason = reason;
        checkNeedRequest.needid = getNeedId();
        mActivity.showLoadingDlg();
        // This is the only request in this class sent with POST; the others use GET.
        HttpUtil.httpPost(checkNeedRequest, this, SimpleResponse.class);
    }

    public void onRemindRequirement() {
        RemindRequest remindRequest = new RemindRequest();
        remindRequest.needid = getNeedId();
        mActivity.showLoadingDlg();

        // Parsed as OrdersRemindResponse, which makes onSuccess show the "push request sent"
        // toast.
        HttpUtil.httpGet(remindRequest, this, OrdersRemindResponse.class);
    }

    public void onDoneRequirement() {
        AlertDialog alertDialog = new AlertDialog(mActivity).builder();
        alertDialog
                .setTitle("提示")
                .setMsg("确定完工吗?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoneNeedRequest doneNeedRequest = new DoneNeedRequest();
                        doneNeedRequest.needid = getNeedId();
                        mActivity.showLoadingDlg();
                        HttpUtil.httpGet(doneNeedRequest, RequirementManager.this, SimpleResponse.class);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    @Override
    public boolean onSuccess(ResponseBase result) {
        // On failure, the message is shown and the method returns false, which skips the refresh
        // and the navigation below.
        if (!result.isSuccess()) {
            ToastHelper.show(mActivity, result.message);
            return false;
        } else {
            if (mCallBack != null) {
                mCallBack.onRefresh();
            }
            if (result instanceof OrdersRemindResponse) {
                ToastHelper.show(mActivity, "推送请求发送成功");
            }
        }

        // Reached only on success. With a machineCount of 3 from the last onRequirementEndRelay
        // the selection screen opens; with 0 it does not.
        if (result instanceof EndReplayResponse && machineCount > 0) {
            Intent intent = new Intent(mActivity, ActivityMachineReplay.class);
            intent.putExtra("ActivityMachineReplay.needid", getNeedId());
            // Request code 101 identifies this launch in the activity's onActivityResult.
            mActivity.startActivityForResult(intent, 101);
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

    /**
     * Sends at once without a confirmation dialog, parsed as SimpleResponse.
     */
    public void onReopenRequirement() {
        NeedReopenRequest needReopenRequest = new NeedReopenRequest();
        needReopenRequest.needid = getNeedId();

        mActivity.showLoadingDlg();

        HttpUtil.httpGet(needReopenRequest, this, SimpleResponse.class);
    }
}
