/*
 * Settings hub that shows the app version and shows the logout button only to a logged-in user.
 * Its rows open password change, pay-password change, about-us, feedback and the store listing.
 * Logout asks for confirmation and then posts a LogoutRequest. Its callback leaves onSuccess and
 * onError empty and, in onFinished, clears the stored user info and returns to the main screen.
 * The version row lazily creates one UpdateManager with this activity as its IUpdateInterface;
 * each result callback hides the loading dialog shown before the check.
 */
package com.cyvinia.tech.project.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.LogoutRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.personal.ActivityFindPassword;
import com.cyvinia.tech.project.ui.wallet.ActivityModifyPayPwd;
import com.cyvinia.tech.project.update.IUpdateInterface;
import com.cyvinia.tech.project.update.UpdateManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用设置页面
 */
@ContentView(R.layout.activity_setting)
public class ActivitySetting extends NetWrapperActivity implements IUpdateInterface {
    /**
     * Only compared in onActivityResult to pick out the login result.
     */
    private static final int REQUEST_LOGIN_CODE = 100;
    @ViewInject(R.id.btn_login_out)
    private Button mExitBtn;
    @ViewInject(R.id.tv_version)
    private TextView mVersionTv;

    /**
     * Created on the first version check and reused after that.
     */
    UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    private void initData() {

        mVersionTv.setText(SystemUtil.GetVersion(getApplicationContext()));

        if (!Constant.isLogin()) {
            mExitBtn.setVisibility(View.GONE);
        } else {
            mExitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.change_pwd_layout)
    private void onChangePwdClick(View view) {
        Intent intent = new Intent(this, ActivityFindPassword.class);
        // The extras make ActivityFindPassword run in change mode under the title "修改密码".
        intent.putExtra(ActivityFindPassword.ISFORCHANGE_PWD, true);
        intent.putExtra(ActivityFindPassword.PAGE_TITLE, "修改密码");
        startActivity(intent);
    }

    @Event(R.id.change_pay_pwd_layout)
    private void onChangePayPwdClick(View view) {
        Intent intent = new Intent(this, ActivityModifyPayPwd.class);
        startActivity(intent);
    }

    @Event(R.id.about_us_layout)
    private void onAboutUsClick(View view) {
        Intent intent = new Intent(this, ActivityAboutUs.class);
        startActivity(intent);
    }

    @Event(R.id.setting_feed_back_layout)
    private void onFeedBackClick(View view) {
        Intent intent = new Intent(this, ActivityFeedBack.class);
        startActivity(intent);
    }

    @Event(R.id.common_rating_layout)
    private void onRatingClick(View view) {

        // Opens the store page for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);


    }

    @Event(R.id.version_layout)
    private void onVersionClick(View view) {
        checkNewVersion();
    }

    @Event(R.id.btn_login_out)
    private void onLoginOutClick(View view) {

        AlertDialog alterDialog = new AlertDialog(this);
        // builder() is called before the chained setters, which each return the dialog so show()
        // can end the chain.
        alterDialog.builder();
        alterDialog.setTitle("提示").setMsg("确认退出登录吗?").setPositiveButton("", new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                //退出登录
                onLogout();
            }

        }).setNegativeButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();

    }

    private void onLogout() {
        LogoutRequest request = new LogoutRequest();
        showLoadingDlg();
        HttpUtil.httpPost(request, new FormatCallBack() {
            @Override
            public void onFinished() {
                hideLoadingDlg();

                // User info is cleared in onFinished rather than onSuccess, so the local logout
                // does not wait on the server's answer.
                Constant.userInfo.clearUserInfo();

                // 回到主页
                Intent intent = new Intent(ActivitySetting.this, ActivityMain.class);
                // CLEAR_TOP finishes any activities above an existing ActivityMain in the task,
                // including this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public boolean onSuccess(ResponseBase responseBase) {


                return true;
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        }, SimpleResponse.class);
    }

    private void checkNewVersion() {

        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this, this);
        }
        showLoadingDlg();
        mUpdateManager.isUpdate(true);
    }

    @Override
    public void onAlreadyLatest() {
        hideLoadingDlg();
        ToastHelper.show(this, "已经是最新版本");
    }

    @Override
    public void onRecommendUpdate() {
        hideLoadingDlg();
        // Recommended and forced updates call showNoticeDialog with the same arguments.
        mUpdateManager.showNoticeDialog(false, false);
    }

    @Override
    public void onForceUpdate() {
        hideLoadingDlg();
        mUpdateManager.showNoticeDialog(false, false);
    }

    @Override
    public void onDownloadCancel(boolean isForceUpdate) {
        hideLoadingDlg();
    }

    @Override
    public void onError(final String msg) {

        // Posting through the view runs the dialog and toast calls on the main thread, whichever
        // thread reports the error.
        mVersionTv.post(new Runnable() {
            @Override
            public void run() {

                hideLoadingDlg();

                ToastHelper.show(ActivitySetting.this, msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_LOGIN_CODE) {

            if (resultCode != Activity.RESULT_OK) {

                // A login that did not return RESULT_OK exits the whole app; RESULT_OK reopens the
                // main screen with CLEAR_TOP.
                MainApplication.getInstance().AppExit();
            } else {

                Intent intent = new Intent(this, ActivityMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

    }
}
