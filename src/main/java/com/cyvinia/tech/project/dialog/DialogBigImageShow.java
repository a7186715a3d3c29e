/*
 * Shows an image full screen. The small image is bound to a back view at once. The large image is
 * fetched as a file, and once the fetch is done it is decoded at a size that fits the screen and
 * placed in a zoomable front view. A tap on the container, on either image, or a photo tap on the
 * zoom view closes the dialog. The views are found in onCreate, which Dialog runs on the first
 * show, before this class's show() loads the images.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrevik.comlib.ImageUtil;
import com.solrevik.comlib.android.widget.ZoomImageView;
import com.cyvinia.tech.project.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DialogBigImageShow extends Dialog {
    private String mSmallUri;
    private String mBigUri;
    private ImageView mBackImg;
    private ZoomImageView mFrontImg;


    /**
     * Only stores the two URIs; nothing is loaded until show().
     */
    public DialogBigImageShow(Context context,
                              String smallImageUri,
                              String bigImageUri) {
        super(context, R.style.Dialog_Fullscreen);
        mSmallUri = smallImageUri;
        mBigUri = bigImageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_big_image_show_layout);

        mBackImg = (ImageView) findViewById(R.id.back_img);
        mFrontImg = (ZoomImageView) findViewById(R.id.front_img);

        findViewById(R.id.main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mFrontImg.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
        mFrontImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 调整dialog背景大小
        Window dialogWindow = getWindow();
        // The window is set to the display's full width and height in pixels and centered.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);

        // Gives the zoom view the window's exact size, replacing whatever size the layout set.
        ViewGroup.LayoutParams frontlp = mFrontImg.getLayoutParams();
        frontlp.height = lp.height;
        frontlp.width = lp.width;
        mFrontImg.setLayoutParams(frontlp);
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has already found the views that are bound
        // below.
        super.show();
        x.image().bind(mBackImg, mSmallUri);
        // Loads the big image as a file. onCache and onSuccess both keep the file, and onFinished,
        // which xUtils calls after success, error or cancel, decodes it.
        x.image().loadFile(mBigUri, ImageOptions.DEFAULT, new Callback.CacheCallback<File>() {
            File mImageFile;

            @Override
            public boolean onCache(File result) {
                mImageFile = result;
                return true; // true: 信任缓存
            }

            @Override
            public void onSuccess(File result) {
                mImageFile = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if(mImageFile == null) {
                    return;
                }
                // The file is decoded scaled down by powers of two until its longest side fits the
                // screen's longest side, e.g. a 4000x3000 photo on a 1920 px screen at 1000x750.
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                Bitmap bitmap = ImageUtil.decodeSampled(mImageFile.getAbsolutePath(), Math.max(dm.widthPixels, dm.heightPixels));
                mFrontImg.setImageBitmap(bitmap);
            }
        });
    }
}
