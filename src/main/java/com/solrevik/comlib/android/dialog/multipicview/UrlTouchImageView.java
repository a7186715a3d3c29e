/*
 * Displays an image in two stages: setUrl binds the small URI into a plain background view through
 * xUtils, then either loads the big URI at once or waits for showBigImage. The big file is fetched
 * with loadFile and a cache callback that keeps whichever file arrives from cache or network.
 * onFinished decodes that file and swaps visibility so the zoomable view replaces the background.
 * The delay flag set by setUrl decides whether showBigImage does anything, so setUrl must come
 * first.
 */
package com.solrevik.comlib.android.dialog.multipicview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrevik.comlib.ImageUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Shows a low-resolution image first and swaps in a zoomable big image once it has loaded;
 * the big image's view stays hidden until then.
 */
public class UrlTouchImageView extends RelativeLayout {

    protected Context mContext;
    protected TouchImageView mImageView;
    protected ImageView mBackImageView;
    /**
     * True while a big load waits for showBigImage; that call clears it, so repeated calls start
     * only one load.
     */
    private boolean mDelayShowBig = false;
    private String mSmallUri;
    private String mBigUri;

    protected ProgressBar mProgressBar;

    public UrlTouchImageView(Context context){
        super(context);
        mContext = context;
        init();
    }

    public UrlTouchImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }


    protected void init() {
        mBackImageView = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBackImageView.setLayoutParams(params);
        addView(mBackImageView);

        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(imageParams);
        addView(mImageView);
        // Added after the background so it draws on top; kept GONE so only the small image shows
        // until a big bitmap is ready.
        mImageView.setVisibility(GONE);
    }


    public void setUrl(String bigUri, String smallUri) {
        // This form always defers the big image, so the caller must later call showBigImage.
        setUrl(bigUri, smallUri, true);
    }

    public void setUrl(String bigUri,String smallUri,boolean delayShowBig) {
        mDelayShowBig = delayShowBig;
        mSmallUri = smallUri;
        mBigUri = bigUri;
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ScaleType.FIT_CENTER).build();
        x.image().bind(mBackImageView, smallUri, options);
        mBackImageView.setScaleType(ScaleType.FIT_CENTER);
        if (mDelayShowBig) {
            return;
        }
        bindBigData();
    }

    public void showBigImage() {
        // Returns when the big load already started through setUrl or an earlier call, or when
        // setUrl never set the flag, since it starts false.
        if (!mDelayShowBig) {
            return;
        }
        bindBigData();
        mDelayShowBig = false;
    }

    private void bindBigData() {
        x.image().loadFile(mBigUri, ImageOptions.DEFAULT, new Callback.CacheCallback<File>() {
            File mImageFile;
            boolean mFromCache = false;

            @Override
            public boolean onCache(File result) {
                mImageFile = result;
                mFromCache = true;
                // Returning true accepts the cached file.
                return true;
            }

            @Override
            public void onSuccess(File result) {
                // Once the cache supplied a file, a later network result is ignored, so the cached
                // file is the one decoded.
                if(mImageFile != null && mFromCache) {
                    return;
                }
                mImageFile = result;
            }

            @Override
            public void onFinished() {
                // Neither onCache nor onSuccess gave a file (for example after an error or
                // cancel), so both views stay as they are.
                if(mImageFile == null) {
                    return;
                }
                // Decoded scaled down by powers of two until its longest side fits the screen's
                // longest side.
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                Bitmap bitmap = ImageUtil.decodeSampled(mImageFile.getAbsolutePath(), Math.max(dm.widthPixels, dm.heightPixels));
                // A file that does not decode leaves the small image showing.
                if (bitmap == null) {
                    return;
                }
                mImageView.setScaleType(ScaleType.MATRIX);
                mImageView.setImageBitmap(bitmap);
                mImageView.setVisibility(VISIBLE);
                // The background is hidden only after the big view has its bitmap and is visible.
                mBackImageView.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

        });
    }

    /**
     * Affects only the zoomable view; a later big-image load resets it to MATRIX in onFinished.
     */
    public void setScaleType(ScaleType type) {
        mImageView.setScaleType(type);
    }
}
