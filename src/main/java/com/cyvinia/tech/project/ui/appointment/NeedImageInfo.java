/*
 * Carries one selected picture through compression and upload, and owns the thumbnail view that
 * displays it. Construction inflates that view and binds the preview. When no image id is given,
 * it compresses the file in a background AsyncTask and then reports onZipDone; when an id is
 * given, the image counts as already uploaded. The owner then calls startUpload, which posts the
 * compressed file through HttpUtil with this object as the upload callback. onLoading moves the
 * progress mask, onSuccess stores the returned img_id, and onFinished reports onUploadDone, all
 * while mImgStatus follows the IMG_STATUS codes.
 */
package com.cyvinia.tech.project.ui.appointment;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ImageUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.UploadFormatCallBack;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.ImageUploadRequest;
import com.cyvinia.tech.project.response.ImageUploadResponse;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择的图片信息：压缩、上传
 */
public class NeedImageInfo implements UploadFormatCallBack {

    public static int IMG_STATUS_WAITING = 1;               // 排队中
    public static int IMG_STATUS_ZIP_DONE = 2;              // 压缩成功 - 等待上传
    public static int IMG_STATUS_ON_UPLOADING = 3;          // 上传中
    public static int IMG_STATUS_UPLOAD_DONE = 4;           // 上传完成
    public static int IMG_STATUS_CANCEL = -1;               // 已取消
    public static int IMG_STATUS_DEL = -2;                  // 已删除
    public static int IMG_STATUS_ERROR = 0;                 // 压缩错误
    private static String TAG = "needimageinfo.tag";

    private NetWrapperActivity mActivity;
    private View mBaseView;
    @ViewInject(R.id.img_src) private ImageView mImageView;
    @ViewInject(R.id.img_upload_mask) private View mProgressView;
    @ViewInject(R.id.img_upload_percent) private TextView mProgressText;
    @ViewInject(R.id.image_src_del) private ImageView mDelView;

    private String mFileName;   // 原图路径
    private String mZipFileName;// 压缩好的图片路径

    private int mImgStatus = IMG_STATUS_WAITING;
    private IOnNeedImageInfoInterface mCallBack;

    private boolean mIsCancelled = false;

    /**
     * These are shared by all instances and read into options by the constructor, so
     * setHeightAndWidth must be called before any instance is created; until then both are 0.
     */
    private static int WIDTH;
    private static int HEIGHT;

    private ImageOptions options;

    private int mIdx;
    private ImageUploadRequest mRequest;

    public interface IOnNeedImageInfoInterface {
        void onUploadDone(NeedImageInfo info);
        void onDelClick(NeedImageInfo info);
        void onZipDone(NeedImageInfo info);
    }

    /**
     * This constructor leaves mRequest null, so startUpload creates a new ImageUploadRequest on
     * its first attempt.
     */
    public NeedImageInfo(NetWrapperActivity activity, String fileName, String imgId, IOnNeedImageInfoInterface callback) {
        mActivity = activity;
        mFileName = fileName;
        img_id = imgId;
        mCallBack = callback;
        options = new ImageOptions.Builder()
                .setSize(WIDTH, HEIGHT)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).build();
        mIsCancelled = false;
        initView();
    }

    /**
     * The supplied request is reused for every attempt; startUpload only replaces its mNeedImg
     * file.
     */
    public NeedImageInfo(NetWrapperActivity activity, String fileName, String imgId, IOnNeedImageInfoInterface callback, ImageUploadRequest request) {
        mRequest = request;
        mActivity = activity;
        mFileName = fileName;
        img_id = imgId;
        mCallBack = callback;
        options = new ImageOptions.Builder()
                .setSize(WIDTH, HEIGHT)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).build();
        mIsCancelled = false;
        initView();
    }

    public int getStatus() {
        return mImgStatus;
    }

    /**
     * Only flags are changed here: a compression or upload already running continues, but with the
     * callback cleared its events reach no owner, and startUpload and onLoading return early.
     */
    public void cancel() {
        mIsCancelled = true;
        mCallBack = null;
        mImgStatus = IMG_STATUS_CANCEL;
    }

    public static void setHeightAndWidth(int imgWidth, int imgHeight) {
        WIDTH = imgWidth;
        HEIGHT = imgHeight;
    }

    public String getImgeID() {
        return img_id;
    }

    private String img_id;

    /**
     * This height is the full distance the progress mask travels in onLoading; it stays 0 until
     * set, so the mask does not move.
     */
    public void setViewHeight(int height) {
        mViewHeight = height;
    }

    public View getBaseView() {
        return mBaseView;
    }

    private void initView() {
        mBaseView = mActivity.getLayoutInflater().inflate(R.layout.image_view_with_del_icon, null);
        // xUtils fills the @ViewInject fields from mBaseView; this must happen before mDelView and
        // the other views are used below.
        x.view().inject(NeedImageInfo.this, mBaseView);
        mDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDelClick(NeedImageInfo.this);
                }
            }
        });
        x.image().bind(mImageView, mFileName, options);

        // An empty id marks a newly picked picture that still needs compression; the mask stays
        // visible until onFinished hides it.
        if (StringExt.isNullOrEmpty(img_id)) {
            new ImageHandleAsyncTask().execute();

            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mImgStatus = IMG_STATUS_UPLOAD_DONE;
            mProgressText.setText("");
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts upload attempts for this picture across calls; after three attempts, startUpload only
     * shows a toast.
     */
    private int mRetry = 0;
    private int mMaxRetry = 3;

    public void startUpload() {
        if (mIsCancelled) {
            return;
        }
        if (mRetry >= mMaxRetry) {
            ToastHelper.show(mActivity, "超出重试次数，请删除图片后重新选择");
            return;
        }
        // The attempt is counted before posting, whether it later succeeds or fails.
        mRetry ++;
        mImgStatus = IMG_STATUS_ON_UPLOADING;
        if (mRequest == null) {
            mRequest = new ImageUploadRequest();
        }
        // This expects mZipFileName to hold the path from a successful compression, that is,
        // status IMG_STATUS_ZIP_DONE.
        mRequest.mNeedImg = new File(mZipFileName);
        HttpUtil.httpPostFile(mRequest, this, ImageUploadResponse.class);
    }

    /**
     * Returns "" for a missing path or a failed compression, otherwise a timestamped file under
     * files/hll.
     */
    protected String getCompressImg(String imgUrl) {
        if (imgUrl == null || StringExt.isNullOrEmpty(imgUrl)) {
            return "";
        }
        String fname = System.currentTimeMillis() + "";
        String retFileName = mActivity.getFilesDir().getAbsoluteFile() + "/hll/" + fname + ".png";
        // 压缩处理
        if (!ImageUtil.saveZippedImageToLocal(imgUrl, retFileName)) {
            // 压缩失败
            return "";
        }
        return retFileName;
    }

    private int lastTransY = 0;
    private TranslateAnimation trans;
    private int mViewHeight = 0;

    @Override
    public void onWaiting() {
        return;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The mask moves only for callbacks whose isUploading flag is false, and never after
        // cancel.
        if (isUploading || mIsCancelled) {
            return;
        }
        // Example: current 30 of total 120 gives 25%, and with mViewHeight 200 that gives transY
        // 50, so the mask slides from the previous lastTransY to 50 over 100 ms.
        int percent = (int) (current * 100 / total);
        mProgressText.setText(percent + "%");
        int transY = mViewHeight * percent / 100;

        // Any running slide is stopped so the new one starts from lastTransY; fillAfter keeps the
        // mask at its end position between updates.
        if (trans != null && trans.hasStarted()) {
            trans.cancel();
        }
        trans = new TranslateAnimation(0, 0, lastTransY, transY);
        trans.setDuration(100);
        trans.setFillAfter(true);
        mProgressView.setAnimation(trans);

        trans.startNow();
        lastTransY = transY;
    }

    @Override
    public boolean onSuccess(ResponseBase result) {
        // Other response types are ignored, and a failed upload response sets the status back to
        // waiting. The method returns true in every case.
        if (result instanceof ImageUploadResponse) {
            if (result.isSuccess()) {
                mImgStatus = IMG_STATUS_UPLOAD_DONE;
                img_id = ((ImageUploadResponse)result).img_id;
            } else {
                mImgStatus = IMG_STATUS_WAITING;
            }
        }
        return true;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onFinished() {
        mProgressText.setText("");
        mProgressView.setVisibility(View.GONE);
        // If no id has been stored by now, the upload did not succeed, so the status returns to
        // ZIP_DONE and startUpload can retry with the same compressed file.
        if (img_id == null || StringExt.isNullOrEmpty(img_id)) {
            mImgStatus = IMG_STATUS_ZIP_DONE;
        }
        // onUploadDone is also reported after a failed upload, so the owner must check getStatus
        // to tell the two apart.
        if (mCallBack != null) {
            mCallBack.onUploadDone(this);
        }
    }

    class ImageHandleAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mZipFileName = getCompressImg(mFileName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty result means there was no source path or the compression failed.
            if (mZipFileName == null || StringExt.isNullOrEmpty(mZipFileName)) {
                mImgStatus = IMG_STATUS_ERROR;
                mProgressText.setText("压缩错误...");
                LogExt.e(TAG, "zip error");
            } else {
                mImgStatus = IMG_STATUS_ZIP_DONE;
                mProgressText.setText("等待上传...");
                LogExt.e(TAG, "zip done");
            }
            // onZipDone is reported for both outcomes, so the owner checks for IMG_STATUS_ERROR or
            // IMG_STATUS_ZIP_DONE before calling startUpload.
            if (mCallBack != null) {
                mCallBack.onZipDone(NeedImageInfo.this);
            }
        }
    }
}
