/*
 * Checks the server for a newer app version and reports it as forced, recommended or already
 * latest. On request it shows a notice, downloads the package with a progress dialog and hands it
 * to the system installer. isUpdate must answer first: its result is kept in mUpdateInfo, which
 * showNoticeDialog and the download then read. Every outcome reaches the caller through the
 * IUpdateInterface given to the constructor.
 */
package com.cyvinia.tech.project.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LocalSettingHelper;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.datamodel.UpdateInfo;
import com.cyvinia.tech.project.request.UpdateCheckRequest;
import com.cyvinia.tech.project.response.UpdateInfoResponse;
import com.cyvinia.tech.project.ui.dialog.DialogForUpdateInfo;
import com.cyvinia.tech.project.ui.dialog.DialogForUpgradeProgressInfo;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Version check through app/up, its notice dialog, the download of the new package with a
 * progress dialog, and the install intent through the app's FileProvider. Each outcome goes back
 * through IUpdateInterface.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    /**
     * Must be the authority of the FileProvider the app declares, or getUriForFile cannot build
     * the install URI.
     */
    private static final String FILE_PROVIDER = "com.cyvinia.tech.project.fileprovider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /** The version the user asked not to be reminded of again. */
    private static final String NEVER_REMIND_VERSION = "UpdateManager.never_remind_version";

    private Activity mActivity;
    private IUpdateInterface mCallBack;
    private UpdateInfo mUpdateInfo;
    /**
     * Handle of the running download; it is set when the download starts and cleared in
     * onFinished, so a cancel from the progress dialog only acts while a transfer is running.
     */
    private Callback.Cancelable mDownload;
    /**
     * Null whenever no progress dialog is on screen; dismissProgress resets it.
     */
    private DialogForUpgradeProgressInfo mProgressDialog;

    public UpdateManager(Activity activity, IUpdateInterface callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    /**
     * Asks the server for the newest version. isManual is true when the user asked (settings):
     * then a version marked "never remind" is still offered.
     */
    public void isUpdate(final boolean isManual) {
        UpdateCheckRequest request = new UpdateCheckRequest();
        HttpUtil.httpGet(request, new FormatCallBack() {
            @Override
            public boolean onSuccess(ResponseBase responseBase) {
                // A failed answer is reported with the server's message, or with the fixed text
                // when that message is empty.
                if (!responseBase.isSuccess()) {
                    mCallBack.onError(StringExt.isNullOrEmpty(responseBase.message) ? "检查更新失败" : responseBase.message);
                    return false;
                }
                // The cast relies on HttpUtil having parsed the answer into the UpdateInfoResponse
                // class passed as the last argument.
                onUpdateInfo(((UpdateInfoResponse) responseBase).mBodyInfo, isManual);
                return true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCallBack.onError("网络异常，检查更新失败");
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }
        }, UpdateInfoResponse.class);
    }

    private void onUpdateInfo(UpdateInfo info, boolean isManual) {
        mUpdateInfo = info;
        // An unreadable version gives "", which compareVersion reads as 0, so any server version
        // with a nonzero part counts as newer.
        String current = SystemUtil.GetVersion(mActivity.getApplicationContext());
        // For example, server "2.0.1" against installed "2.0" compares as 1 and goes on; an equal
        // or older version, or a missing one, ends here.
        if (info == null || StringExt.isNullOrEmpty(info.version) || compareVersion(info.version, current) <= 0) {
            mCallBack.onAlreadyLatest();
            return;
        }

        // The force check comes before the never-remind check, so a forced version is reported
        // even if the user asked not to be reminded of it.
        if (info.force == 1) {
            mCallBack.onForceUpdate();
            return;
        }

        String neverRemind = LocalSettingHelper.getStringSharePreferValue(NEVER_REMIND_VERSION, "");
        // Only automatic checks skip the stored version; a manual check reports it as a
        // recommended update.
        if (!isManual && info.version.equals(neverRemind)) {
            mCallBack.onAlreadyLatest();
            return;
        }
        mCallBack.onRecommendUpdate();
    }

    /**
     * Compares dotted versions part by part as numbers: "3.10" is newer than "3.9". A part that
     * is not a number counts as 0.
     */
    private static int compareVersion(String left, String right) {
        // Missing trailing parts count as 0, so "3.1" and "3.1.0" compare equal; a null right side
        // compares as all zeros.
        String[] l = left.trim().split("\\.");
        String[] r = right == null ? new String[0] : right.trim().split("\\.");
        int len = Math.max(l.length, r.length);
        for (int i = 0; i < len; i++) {
            int lv = i < l.length ? toNumber(l[i]) : 0;
            int rv = i < r.length ? toNumber(r[i]) : 0;
            if (lv != rv) {
                // For example, "3.10" against "3.9": the first parts 3 and 3 tie, then 10 > 9
                // returns 1.
                return lv > rv ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        try {
            // A part such as "3a" or "" throws NumberFormatException and so counts as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the notice for the version found by isUpdate: confirm starts the download, cancel is
     * reported as onDownloadCancel. With showCheckBox the user may ask not to be reminded of this
     * version on automatic checks.
     */
    public void showNoticeDialog(final boolean isForce, boolean showCheckBox) {
        // Nothing is shown before an isUpdate answer has arrived, or over a finishing activity,
        // where showing a dialog could fail.
        if (mUpdateInfo == null || mActivity.isFinishing()) {
            return;
        }
        DialogForUpdateInfo dialog = new DialogForUpdateInfo(mActivity, new DialogForUpdateInfo.IOnUpadateAction() {
            @Override
            public void onClick(int btnType, boolean isChecked) {
                // Button type 1 is confirm; any other value is handled as a cancel.
                if (btnType == 1) {
                    startDownload(isForce);
                    return;
                }
                // The checkbox is only stored on cancel; confirming the download does not record
                // it.
                if (isChecked) {
                    LocalSettingHelper.setStringSharePreferValue(NEVER_REMIND_VERSION, mUpdateInfo.version);
                }
                mCallBack.onDownloadCancel(isForce);
            }
        }, isForce, showCheckBox, mUpdateInfo.size, mUpdateInfo.version, mUpdateInfo.content);
        dialog.show();
    }

    private void startDownload(final boolean isForce) {
        // An empty URL is reported as an error before any progress dialog appears.
        if (StringExt.isNullOrEmpty(mUpdateInfo.url)) {
            mCallBack.onError("下载地址无效");
            return;
        }

        mProgressDialog = new DialogForUpgradeProgressInfo(mActivity, "V" + mUpdateInfo.version, mUpdateInfo.size, isForce,
                new DialogForUpgradeProgressInfo.IOnUpgradeProgressInfo() {
                    @Override
                    public void onCancel() {
                        // The cancel callback of the download reports the outcome.
                        if (mDownload != null) {
                            mDownload.cancel();
                        }
                    }
                });
        mProgressDialog.show();

        // The file is named by version in the app cache path. With auto rename and resume off, a
        // repeat download of the same version writes to the same path from the start.
        File apkFile = new File(MainApplication.getInstance().getCachePath(), "update_" + mUpdateInfo.version + ".apk");
        RequestParams params = new RequestParams(mUpdateInfo.url);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        params.setAutoRename(false);
        params.setAutoResume(false);
        params.setCancelFast(true);

        mDownload = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // An unknown or zero total is skipped to avoid dividing by zero. The long product
                // keeps precision, e.g. 5242880 of 10485760 bytes gives 50.
                if (total > 0 && mProgressDialog != null) {
                    mProgressDialog.setNewPercent((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                // The progress dialog is closed before the installer is opened over it.
                dismissProgress();
                installApk(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogExt.e(TAG, "download failed: " + ex);
                dismissProgress();
                mCallBack.onError("下载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();
                // A cancel from the progress dialog arrives here and is reported with the same
                // isForce as the notice.
                mCallBack.onDownloadCancel(isForce);
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the handle is cleared on
                // every outcome.
                mDownload = null;
            }
        });
    }

    private void dismissProgress() {
        // The dialog is only dismissed while showing, but the field is reset either way.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Hands the package to the system installer; from Android 7 on through the FileProvider.
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, FILE_PROVIDER, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // If no app can open the intent, or starting it fails, the failure is reported as an error
        // rather than thrown.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            LogExt.e(TAG, "install failed: " + e);
            mCallBack.onError("无法打开安装程序");
        }
    }
}
