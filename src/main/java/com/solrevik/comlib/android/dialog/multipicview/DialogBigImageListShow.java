/*
 * Shows the caller's images in a ViewPager inside a full-screen dialog, with a "current/total"
 * counter. The constructor only stores the list, the start index and the source rectangle;
 * onCreate builds the pager, its adapter and its page listener; show() plays the grow animation
 * once the window is up. mCurrent is shared state: the adapter reads it to decide which new page
 * loads its full image, and the page listener rewrites it on each swipe, so the counter and the
 * loading follow the selected page.
 */
package com.solrevik.comlib.android.dialog.multipicview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.solrevik.comlib.R;
import com.solrevik.comlib.android.widget.ZoomImageView;

import java.util.List;

/**
 * Full-screen viewer of a list of images, paged sideways and opened at the given one. Each page
 * shows the thumbnail first and loads the full-size image once the page is shown; the viewer
 * grows out of the tapped thumbnail's rectangle on the screen, and a tap closes it.
 */
public class DialogBigImageListShow extends Dialog {
    private List<ImageData> mImages;
    /**
     * Zero-based position of the selected page; it starts as the constructor's index and must lie
     * within 0..size()-1.
     */
    private int mCurrent;
    /**
     * Screen rectangle of the tapped thumbnail, in pixels; null or empty skips the animation.
     */
    private Rect mFromBounds;
    private ViewPager mPager;
    private TextView mIndexView;

    public DialogBigImageListShow(Context context, List<ImageData> images, int index, Rect fromBounds) {
        super(context, R.style.comlib_Dialog_Fullscreen);
        mImages = images;
        mCurrent = index;
        mFromBounds = fromBounds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comlib_dialog_big_image_list);
        // Stretched in both directions so the pager and the scale animation can cover the whole
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mPager = (ViewPager) findViewById(R.id.comlib_big_image_pager);
        mIndexView = (TextView) findViewById(R.id.comlib_big_image_index);

        // Both listeners close the dialog: the click one goes on each page and its image view, the
        // photo-tap one on the zoom view, so a tap anywhere on a page closes the viewer.
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        final ZoomImageView.OnPhotoTapListener closeOnTap = new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        };

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageData image = mImages.get(position);
                UrlTouchImageView page = new UrlTouchImageView(getContext());
                // The position tag lets onPageSelected find this page again with findViewWithTag.
                page.setTag(position);
                page.setOnClickListener(close);
                page.getImageView().setOnClickListener(close);
                page.getImageView().setOnPhotoTapListener(closeOnTap);
                page.setUrl(image.img_path, image.img_thumb_path);
                container.addView(page, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Only the selected page loads its full image here; neighbours built ahead wait
                // for onPageSelected. This also covers a page built after it was selected, since
                // mCurrent already holds its position.
                if (position == mCurrent) {
                    page.showBigImage();
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object handed out by instantiateItem is the page view itself, which
                // isViewFromObject relies on.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                updateIndex();
                // Null when the selected page has not been built yet; instantiateItem then loads
                // it instead.
                UrlTouchImageView page = (UrlTouchImageView) mPager.findViewWithTag(position);
                if (page != null) {
                    page.showBigImage();
                }
            }
        });
        // updateIndex is called directly after, so the counter is right even if no page-change
        // event fires for the start page.
        mPager.setCurrentItem(mCurrent, false);
        updateIndex();
    }

    private void updateIndex() {
        // For example mCurrent 0 with 5 images shows "1/5".
        mIndexView.setText((mCurrent + 1) + "/" + mImages.size());
    }

    @Override
    public void show() {
        super.show();
        // super.show() comes first because on the first show it runs onCreate, which sets mPager.
        if (mFromBounds == null || mFromBounds.isEmpty()) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Scales from the thumbnail's share of the screen up to full size, pivoting on the
        // thumbnail's centre in absolute pixels; a 270x270 thumbnail on a 1080x1920 screen starts
        // at 0.25 wide and about 0.14 high.
        Animation grow = new ScaleAnimation(
                (float) mFromBounds.width() / dm.widthPixels, 1f,
                (float) mFromBounds.height() / dm.heightPixels, 1f,
                Animation.ABSOLUTE, mFromBounds.exactCenterX(),
                Animation.ABSOLUTE, mFromBounds.exactCenterY());
        grow.setDuration(250);
        mPager.startAnimation(grow);
    }
}
