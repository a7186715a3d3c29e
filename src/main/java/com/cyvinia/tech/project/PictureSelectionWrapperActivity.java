/*
 * Adds picture picking to the base activity: a chooser dialog leads either to the camera or to a
 * multi-picture picker limited to maxImageSelection images. Storage, and for the camera also
 * camera, permissions are checked before either is launched. onActivityResult turns each outcome
 * into a list of path strings and hands it to PicCallBack through onMulitPicSelectionDone. This
 * class replaces the inherited permission check, and its own private request codes hide the
 * parent's constants of the same names.
 */
package com.cyvinia.tech.project;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.solrevik.comlib.ImageUtil;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.dialog.ISelectionCallBack;
import com.cyvinia.tech.project.dialog.PictureSelectionFromDialog;
import com.cyvinia.tech.project.ui.multipicpicker.ActivityMulitiPicturePicker;
import com.cyvinia.tech.project.ui.multipicpicker.LocalImageHelper;
import com.cyvinia.tech.project.ui.multipicpicker.common.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionWrapperActivity extends NetWrapperActivity {

    protected String TAG = "selectactivity";
    /**
     * Set just before the camera starts, and returned as the result when the capture comes back.
     */
    private String camera_tmp_file_path = "";
    private String PROJECT_STATUS_IMG_NAME = "local_img.jpg";
    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final int REQUEST_PHOTO_TAKE = 1;
    public static final int REQUEST_PHOTO_SELECTION = 2;
    /**
     * Maximum count passed to the picker. The overloads without a count reset it to 1.
     */
    private int maxImageSelection = 1;

    /**
     * These static fields hide the parent's constants with the same names, so code in this class
     * uses 101, 102 and 103.
     */
    private static int REQUEST_PERMISSION_CAMERA = 101;
    private static int REQUEST_PERMISSION_IMAGE = 102;
    //权限管理
    private static int REQUEST_PERMISSION_SETTING = 103;

    public void showPicSelectionDlg(final int maxImageSelection) {
        this.maxImageSelection = maxImageSelection;
        showDialog();
    }

    public void showPicSelectionDlg() {
        maxImageSelection = 1;
        showDialog();
    }

    /**
     * In this variant only choices 0 and 1 reach selectPic, so -1 is dropped here.
     */
    public void showPicSelectionDlg(String title, int rootHeight) {
        maxImageSelection = 1;
        PictureSelectionFromDialog dlg = new PictureSelectionFromDialog(this, new ISelectionCallBack() {
            @Override
            public void onSelection(int i) {
                if (i < 0 || i > 1) {
                    return;
                }

                selectPic(i);
            }
        }, title, rootHeight);

        dlg.show();
    }

    private void showDialog() {
        PictureSelectionFromDialog dlg = new PictureSelectionFromDialog(this, new ISelectionCallBack() {

            @Override
            public void onSelection(int i) {
                // Choices outside -1..1 are ignored. selectPic itself returns on -1.
                if (i < -1 || i > 1) {
                    return;
                }

                selectPic(i);
            }
        });

        dlg.show();
    }

    /**
     * 0 means camera and 1 means gallery. Each path stops at the first permission check that
     * returns false, so the user has to choose again after granting.
     */
    private void selectPic(int i) {
        if (i == -1) {
            return;
        }
        if (i == 0) {                  //相机事件
            if (!selfCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "应用程序需要您的存储读写才能正常工作。", REQUEST_PERMISSION_IMAGE))
                return;
            if (!selfCheckPermission(Manifest.permission.CAMERA, "应用程序需要您的相机权限才能正常工作。", REQUEST_PERMISSION_CAMERA))
                return;
            if (hasSDCard()) {
                // The timestamp prefix keeps captures apart. For example, a time of 12345 gives
                // ".../cache/12345local_img.jpg".
                camera_tmp_file_path = getExternalCacheDir() + "/" + System.currentTimeMillis() + PROJECT_STATUS_IMG_NAME;
                File file = new File(camera_tmp_file_path);

                Uri uri_for_camera;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri_for_camera = Uri.fromFile(file);
                } else {
                    uri_for_camera = FileProvider.getUriForFile(this, "com.cyvinia.tech.project.fileprovider", file);
                }

                Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent0.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera);
                startActivityForResult(intent0, REQUEST_PHOTO_TAKE);

            } else {
                ToastHelper.show(this, "SD卡无效");
            }
        } else if (i == 1) {              //图库事件
            if (!selfCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "应用程序需要您的存储读写才能正常工作。", REQUEST_PERMISSION_IMAGE))
                return;
            if (hasSDCard()) {
                Intent intent0 = new Intent(this, ActivityMulitiPicturePicker.class);
                // The picker reads its limit from the extra key
                // "ActivityMulitiPicturePicker.max_num".
                intent0.putExtra("ActivityMulitiPicturePicker.max_num", maxImageSelection);
                startActivityForResult(intent0, REQUEST_PHOTO_SELECTION);
            } else {
                ToastHelper.show(this, "SD卡无效");
            }
        }
    }

    private boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // True only when external storage is mounted with read and write access.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    private void openAppSettings(String hint) {
        // The button labelled "去设置" opens this app's settings page through a fixed package URI.
        // The other button only closes the dialog.
        new AlertDialog(this).builder().setMsg(hint + "现在去设置吗？")
                .setTitle("提示")
                .setNegativeButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri packageURI = Uri.parse("package:com.cyvinia.tech.project");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean selfCheckPermission(String permission, String hint, int requestCode) {  //hint为拒绝之后的提示
        int permissionCheck = SystemUtil.getPermissionStatus(this, permission);
        if (permissionCheck == 1) {
            openAppSettings(hint);
            return false;
        } else if (permissionCheck == 2) {
            ToastHelper.show(this, hint);
            String[] permissions = new String[]{permission};
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Picks the title and text for the storage permission or, for anything else, the camera. The
     * settings button leads to showSettingdlg.
     */
    private void showWarningDialog(String permission) {
        String warning = "应用程序需要您的相机才能正常工作。";
        String title = "相机使用权限被拒绝";

        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            warning = "应用程序需要您的手机存储读写权限才能正常工作。";
            title = "存储读取权限被拒绝";
        }

        AlertDialog dlg = new AlertDialog(this).builder();
        dlg.setCancelable(true).
                setMsg(warning).setTitle(title)
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSettingdlg();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dlg.show();

    }

    //打开手机设置界面
    private void showSettingdlg() {
        Intent getPermissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        getPermissionIntent.setData(uri);
        startActivityForResult(getPermissionIntent, REQUEST_PERMISSION_SETTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each denied permission that matches the request shows a warning. No selection is retried
        // here, whatever the outcome.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        showWarningDialog(Manifest.permission.CAMERA);
                    }
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_IMAGE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        showWarningDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker run delivers nothing to the callback.
        if (resultCode != RESULT_OK) {   //如果没有成功，退出该次方法
            return;
        }
        if (requestCode == REQUEST_PHOTO_SELECTION) {
            // The picker returns its choice through the LocalImageHelper singleton instead of the
            // result intent. The flag is reset so an older result is not reported twice.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                List<String> fileStrList = new ArrayList<String>();
                for (LocalFile file : files) {
                    fileStrList.add(file.getOriginalUri());
                }
                onMulitPicSelectionDone(fileStrList);
            }
            // Cleared whether or not a result was taken, so the next picker run starts with
            // nothing checked.
            LocalImageHelper.getInstance().getCheckedItems().clear();
        } else if (REQUEST_PHOTO_TAKE == requestCode) {
            List<String> list = new ArrayList<String>();
            // The camera wrote its image to the path chosen in selectPic, so that path is the
            // result.
            list.add(camera_tmp_file_path);
            onMulitPicSelectionDone(list);
        }
    }

    protected void onMulitPicSelectionDone(List<String> list) {
        // With no callback set, selections are dropped.
        if (PicCallBack != null) {
            PicCallBack.onPicSelectionDone(list);
        }
    }

    public IOnPicSelectionDoneCallBack PicCallBack;

    public interface IOnPicSelectionDoneCallBack {
        public void onPicSelectionDone(List<String> filePathStrList);
    }

    /**
     * Compresses the image at com_path into the app's files directory under "hll", named by the
     * current time. For example, a time of 12345 gives ".../hll/12345.png". Returns null for a
     * null or empty path or when saving fails.
     */
    public String getCompressImg(String com_path) {
        if (com_path == null || StringExt.isNullOrEmpty(com_path)) {
            return null;
        }

        String file_name = System.currentTimeMillis() + "";
        String zippedPath = getFilesDir().getAbsoluteFile() + "/hll/" + file_name + ".png";
        if (!ImageUtil.saveZippedImageToLocal(com_path, zippedPath)) {
            return null;
        }

        return zippedPath;
    }
}
