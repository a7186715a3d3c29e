/*
 * Base activity that the app's screens extend: it fixes portrait orientation and a translucent
 * status bar, and sizes an optional spacer view to the status bar height. It also wires an
 * optional back button and supplies a shared loading dialog plus default handling for HTTP
 * callback results. While the activity exists, a broadcast receiver takes push-message bundles and
 * passes them to handleJPushBundle, which shows the alert text and may open a detail page or call
 * the updateAuthInfo hook. onCreate registers the receiver and the activity with MainApplication,
 * and onDestroy undoes both. onResume and onPause report to the analytics and push agents.
 */
package com.cyvinia.tech.project;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StatusBarUtil;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.JPushConstant;
import com.cyvinia.tech.project.common.LoadingDialog;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.request.LoginRequest;
import com.cyvinia.tech.project.response.LoginResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.personal.ActivityLogin;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Set;

public class NetWrapperActivity extends AppCompatActivity implements FormatCallBack {

    /**
     * Request code for the login screen started from onSuccess when the server reports an expired
     * token.
     */
    public static int LOGIN_REQUEST = 2001;
    //权限管理
    protected static final int REQUEST_PERMISSION_SETTING = 1000;
    protected static final int REQUEST_PERMISSION_CAMERA = 1001;
    protected static final int REQUEST_PERMISSION_LOCATION = 1002;

    /**
     * Created lazily by showLoadingDlg and set back to null by hideLoadingDlg, so at most one
     * dialog instance is alive per activity.
     */
    private LoadingDialog mLoadingDlg = null;
    /**
     * True only between onResume and onPause.
     */
    public boolean isForeground = false;
    JPushBroadcaseReceiver receiver = new JPushBroadcaseReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with finishActivity in onDestroy, so the application's activity list holds this
        // instance for exactly its lifetime.
        MainApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // 设置状态栏文字颜色及图标为深色效果
        StatusBarUtil.StatusBarLightMode(this);

        // Runs xUtils view injection on this instance, whose runtime class is the concrete
        // subclass, so that subclass's annotated views are bound here.
        x.view().inject(this);

        receiver = new JPushBroadcaseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvinia.bundle.msg");
        // Passing a broadcast permission means only senders holding that permission can deliver to
        // this receiver. onDestroy unregisters the receiver registered here.
        registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate so views from a subclass's setContentView, called
        // after super.onCreate, are already present.
        updateStatusBarHeight();
        View back_btn = findViewById(R.id.main_back_btn);
        // Layouts without a main_back_btn view keep their default behaviour.
        if (back_btn != null) {
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonPress();
                }
            });
        }
    }

    /**
     * Hides the keyboard before finishing, so it does not linger over the previous screen.
     * Subclasses can override this to change what the back button does.
     */
    protected void onBackButtonPress() {
        hideInputMethod();
        finish();
    }

    protected void updateStatusBarHeight() {
        View statusBarHeightView = findViewById(R.id.status_bar_height_view);
        // Layouts without a status_bar_height_view are left untouched.
        if (statusBarHeightView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = statusBarHeightView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the status bar is not translucent, so the spacer collapses to 0 and
            // content starts below the bar.
            lp.height = getStatusBarHeight(this);
        } else {
            lp.height = 0;
        }
        statusBarHeightView.setLayoutParams(lp);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection, then converts it
     * to pixels for the current density. Any failure, such as a missing class or field, is logged
     * and the method returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving every other flag
     * as it was.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
        MainApplication.getInstance().finishActivity(this);
    }

    @Override
    public boolean onSuccess(ResponseBase result) {
        // Returns true only when the result code is 1. An expired-token code shows a toast and
        // opens the login screen for a result. Any other code shows the server's message.
        if (result.result == Constant.TOKEN_EXPIRE_RESULT) {
            ToastHelper.show(this, "登录信息已过期，请重新登录");
            Intent intent = new Intent(this, ActivityLogin.class);
            startActivityForResult(intent, LOGIN_REQUEST);
            return false;
        } else if (result.result != 1) {
            ToastHelper.show(this, result.message);
            return false;
        }

        return true;
    }

    /**
     * isCallbackError separates a failure inside result handling from a transport failure. Either
     * way the loading dialog is closed first.
     */
    public void onError(Throwable ex, boolean isCallbackError) {
        hideLoadingDlg();
        if (isCallbackError) {
            ToastHelper.show(this, "回调处理错误。");
        } else {
            ToastHelper.show(this, "网络异常。");
        }
    }

    public void onCancelled() {
        hideLoadingDlg();
    }

    @Override
    public void onFinished() {
        hideLoadingDlg();
    }

    /**
     * If the dialog is already showing, only its text changes. A second call therefore updates the
     * message without stacking another dialog.
     */
    public void showLoadingDlg(String msg) {
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(this, "正在加载...");
            mLoadingDlg.setCanceledOnTouchOutside(false);
        }

        mLoadingDlg.setMessage(msg);
        if (mLoadingDlg.isShowing()) {
            return;
        }

        mLoadingDlg.show();
    }

    public void showLoadingDlg() {
        showLoadingDlg("正在加载...");
    }

    public void hideLoadingDlg() {
        if (mLoadingDlg == null) {
            return;
        }

        if (mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }

        // Dropping the reference makes the next showLoadingDlg build a fresh dialog.
        mLoadingDlg = null;
    }

    public void hideInputMethod() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        isForeground = true;
        JPushInterface.onResume(this);

        // The Handler binds to the main looper because onResume runs there. The hide therefore
        // runs as a later message, 20 ms after onResume returns, rather than inside it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod();
            }
        }, 20);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        isForeground = false;
        JPushInterface.onPause(this);
    }

    /**
     * The detail screen reads the id from the extra key
     * "ActivityRequirementDetail.need_detail_id".
     */
    protected void gotoNeedDetailPage(String needDetailId) {
        Intent intent = new Intent(this, ActivityRequirementDetail.class);
        intent.putExtra("ActivityRequirementDetail.need_detail_id", needDetailId);
        startActivity(intent);
    }

    /**
     * Receives the app's push-message broadcast and forwards its extras to handleJPushBundle. Any
     * exception is logged, so a malformed message cannot crash the activity.
     */
    private class JPushBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogExt.e("JPushBroadcaseReceiver", "onReceived ");
            try {
                if (intent.getAction().equals("com.cyvinia.bundle.msg")) {
                    Bundle bundle = intent.getExtras();
                    // Broadcasts without extras carry nothing to handle.
                    if (bundle == null) {
                        return;
                    }

                    handleJPushBundle(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the alert and extra strings from the bundle and shows any alert as a toast. When the
     * extra is JSON with a "number" field, that number selects an action: an auth type calls
     * updateAuthInfo, and a detail type asks the user, with the alert as the dialog text, whether
     * to open the need whose id is in "needid". Missing, empty or "{}" extras stop after the
     * toast, and bad JSON is logged and ignored.
     */
    protected void handleJPushBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String alert = "";
        String extra = "";
        // Declared final so the anonymous button listener below can capture it.
        final String needId;
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // getString is used only when the key is present, so an absent key leaves the
                // default empty string.
                extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            } else if (key.equals(JPushInterface.EXTRA_ALERT)) {
                alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            }
        }

        LogExt.e("JPush Alert", alert);
        if (!StringExt.isNullOrEmpty(alert)) {
            ToastHelper.show(this, alert);
        }

        if (StringExt.isNullOrEmpty(extra) || "{}".equals(extra)) {
            return;
        }

        LogExt.e("JPush Extra", extra);
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // A JSON object without "number" names no action, so nothing beyond the toast happens.
            if (!jsonObject.has("number")) {
                return;
            }

            String number = jsonObject.optString("number");
            if (JPushConstant.isAuthType(number)) {
                updateAuthInfo(jsonObject);
            } else if (JPushConstant.isToDetailType(number)) {
                needId = jsonObject.optString("needid");
                new AlertDialog(this).builder().setTitle("提示").setMsg(alert)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("去看看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The negative button does nothing, so the dialog simply closes.
                                gotoNeedDetailPage(needId);
                            }
                        }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that subclasses override to react to auth-type push messages. doAuthInfoUpdate is
     * the shared re-login they can call.
     */
    protected void updateAuthInfo(JSONObject jsonObject) {
    }

    /**
     * Logs in again with the stored phone number and encoded password from Constant.userInfo,
     * which must be non-null. On a successful LoginResponse it refreshes the global user info,
     * finishes this screen and brings ActivityMain forward.
     */
    protected void doAuthInfoUpdate() {
        UserInfo userInfo = Constant.userInfo;

        LoginRequest request = new LoginRequest();
        request.setPhone(userInfo.getPhone());
        request.code = userInfo.encodePwd;

        showLoadingDlg();
        HttpUtil.httpPost(request, new FormatCallBack() {

            @Override
            public boolean onSuccess(ResponseBase result) {
                // Failure shows the server message and skips the update. onFinished still closes
                // the loading dialog.
                if (!result.isSuccess()) {
                    ToastHelper.show(NetWrapperActivity.this, result.message);
                    return false;
                }

                if (result instanceof LoginResponse) {
                    LoginResponse loginResponse = (LoginResponse) result;
                    Constant.userInfo.updateNewUserInfo(loginResponse.bodyInfo);
                    // Finishing before starting ActivityMain, together with
                    // FLAG_ACTIVITY_CLEAR_TOP, leaves the main screen on top with the screens
                    // above it removed.
                    NetWrapperActivity.this.finish();
                    Intent intent = new Intent(NetWrapperActivity.this, ActivityMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //清除栈中位于其上的界面
                    NetWrapperActivity.this.startActivity(intent);
                }
                return true;
            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
                // The only callback that closes the dialog opened above. onError and onCancelled
                // are left empty.
                hideLoadingDlg();
            }
        }, LoginResponse.class);
    }

    /**
     * Colours the first occurrence of project_name inside project_title. For example, with title
     * "New: Bridge" and name "Bridge", indexOf gives 5, so characters 5 to 11 are coloured.
     */
    protected SpannableString getSpannableString(String project_title, String project_name) {
        SpannableString spannableString = new SpannableString(project_title);
        int start = project_title.indexOf(project_name);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sandybrown)), start, start + project_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the onBackKeyDown hook returns true. Otherwise the
        // platform default runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyDown()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Default hook that never consumes the back key. Subclasses return true to handle it
     * themselves.
     */
    protected boolean onBackKeyDown() {
        return false;
    }

    /**
     * Returns true only when the permission status is neither 1 nor 2, meaning the caller may
     * continue now. Status 1 starts the runtime permission request, and status 2 shows a dialog
     * leading to settings. Either way the caller must act again once the user responds.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean selfCheckPermission(String permission, String hint, int requestCode) {  //hint为拒绝之后的提示
        int permissionCheck = SystemUtil.getPermissionStatus(this, permission);
        if (permissionCheck == 1) {  //需要征求授权
            String[] permissions = new String[]{permission};
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        } else if (permissionCheck == 2) {  //不需要征求授权，但是需要提示用户
            showWarningDialog(hint);
            return false;
        }
        return true;
    }

    private void showWarningDialog(String warning) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("权限被拒绝");
        builder.setMessage(warning);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSettingdlg();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    //打开手机设置界面
    private void showSettingdlg() {
        // Opens this app's details page in system settings, built from getPackageName, for a
        // result with REQUEST_PERMISSION_SETTING.
        Intent getPermissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        getPermissionIntent.setData(uri);
        startActivityForResult(getPermissionIntent, REQUEST_PERMISSION_SETTING);
    }
}
