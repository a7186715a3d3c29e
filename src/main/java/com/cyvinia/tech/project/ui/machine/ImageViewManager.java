/*
 * Builds an auto-scrolling image banner for one MachineInfo inside an existing container view. The
 * constructor collects the front image and any of three side images whose full URL is set.
 * bindData looks up the views, creates one ImageView and one visible dot per entry, attaches the
 * adapter and page listener, and starts a background timer. Every five seconds the timer advances
 * currentItem and posts a message, and the Handler then moves the pager on its own thread.
 * bindData must be called once after construction, because the view lists exist only after it.
 */
package com.cyvinia.tech.project.ui.machine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.renralia.common.machine.datamodel.MachineInfo;
import com.cyvinia.tech.project.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageViewManager {
    private List<ImageInfo> mList;
    /**
     * The six fixed dot views from the layout, indexed by page position.
     */
    private List<View>     dots;
    /**
     * The dots actually shown, one per image.
     */
    private List<View>     dotList;
    private List<ImageView> imageViews;
    private TextView       mAdContent;
    private TextView       mAdName;
    private ViewPager      adViewPager;
    private Activity       mContext;
    private View		   mainView;
    /**
     * Shared between the timer thread, which advances it, and the pager callbacks, which read it
     * or set it.
     */
    private volatile int   currentItem  = 0;
    private ScheduledExecutorService scheduledExecutorService;
    private View dot0,dot1,dot2,dot3,dot4,dot5;
    private MachineInfo mMachineInfo;

    public ImageViewManager(Activity context, View main, MachineInfo machineInfo) {
        this.mContext  = context;
        this.mainView  = main;
        this.mMachineInfo = machineInfo;
        // Reads machineInfo at once, so it must be non-null when the manager is constructed.
        initImageInfo();
    }

    class ImageInfo {
        public String uri;
        public String uri_thumb;
        public String desc;
    }

    private void initImageInfo() {
        mList = new ArrayList<ImageInfo>();
        // The front image is added without a check, so the list always has at least one entry;
        // this keeps the modulo in ScrollTask from dividing by zero.
        ImageInfo jxzj = new ImageInfo();
        jxzj.uri = this.mMachineInfo.jxzj;
        jxzj.uri_thumb = this.mMachineInfo.jxzj_thumb;
        jxzj.desc = "机械正面照";
        mList.add(jxzj);

        // The side entries are tested on the full URL, not the thumbnail, and are added in the
        // order left, right, back. Example: only jxbm set gives the list [front, back], of size 2.
        if (!StringExt.isNullOrEmpty(this.mMachineInfo.jxzcm)) {
            ImageInfo jxzcm = new ImageInfo();
            jxzcm.uri = this.mMachineInfo.jxzcm;
            jxzcm.uri_thumb = this.mMachineInfo.jxzcm_thumb;
            jxzcm.desc = "机械左侧面";
            mList.add(jxzcm);
        }

        if (!StringExt.isNullOrEmpty(this.mMachineInfo.jxycm)) {
            ImageInfo jxycm = new ImageInfo();
            jxycm.uri = this.mMachineInfo.jxycm;
            jxycm.uri_thumb = this.mMachineInfo.jxycm_thumb;
            jxycm.desc = "机械右侧面";
            mList.add(jxycm);
        }

        if (!StringExt.isNullOrEmpty(this.mMachineInfo.jxbm)) {
            ImageInfo jxbm = new ImageInfo();
            jxbm.uri = this.mMachineInfo.jxbm;
            jxbm.uri_thumb = this.mMachineInfo.jxbm_thumb;
            jxbm.desc = "机械背面";
            mList.add(jxbm);
        }
    }

    private int getScreenWidth() {
        return mContext.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Only six dots exist, and addDynamicView indexes them by list position; the list here holds
     * at most four entries.
     */
    private void initView() {
        dotList        = new ArrayList<View>();
        dots 		   = new ArrayList<View>();
        imageViews     = new ArrayList<ImageView>();
        dot0 		   = mainView.findViewById(R.id.v_dot0);
        dot1 		   = mainView.findViewById(R.id.v_dot1);
        dot2 		   = mainView.findViewById(R.id.v_dot2);
        dot3 		   = mainView.findViewById(R.id.v_dot3);
        dot4 		   = mainView.findViewById(R.id.v_dot4);
        dot5 		   = mainView.findViewById(R.id.v_dot5);
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);
        mAdName   	   = (TextView) mainView.findViewById(R.id.tv_name);
        mAdContent     = (TextView) mainView.findViewById(R.id.tv_content);
        adViewPager    = (ViewPager) mainView.findViewById(R.id.banner_vp);
    }

    public View bindData() {
        initView();
        addDynamicView();
        // The adapter is set after addDynamicView because getCount and instantiateItem read the
        // lists it fills.
        adViewPager.setAdapter(new MyAdapter());
        adViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo topics = mList.get(adViewPager
                        .getCurrentItem());
                gotoDetail(topics);
            }
        });
        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
        // The timer starts last, once the adapter and listener are in place.
        startAd();

        return mainView;
    }

    private void addDynamicView() {
        // The same default banner drawable is used while an image is loading and when it fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_banner_default)
                .setFailureDrawableId(R.mipmap.ic_banner_default)
                .build();

        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // Each page loads the full-size image, not the thumbnail.
            x.image().bind(imageView, mList.get(i).uri, imageOptions);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            // Dots are only made visible; dots past the list size keep whatever visibility the
            // layout gives them.
            dots.get(i).setVisibility(View.VISIBLE);
            dotList.add(dots.get(i));
        }
    }

    private void startAd() {
        // Shuts down any earlier executor, so a second call does not run two timers at once.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 1 second, then one every 5 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
                TimeUnit.SECONDS);
    }

    /**
     * Each page is the prebuilt ImageView for that position, and isViewFromObject matches by
     * identity.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is reused each time its page is shown; destroyItem
            // removes it from the pager so it can be added again.
            ImageView imageView = imageViews.get(position);
            ((ViewPager) container).addView(imageView);
            final ImageInfo proDetail = mList.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDetail(proDetail);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0 to match the page shown first, so the first selection resets the right dot.
         */
        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Writing the new position here lets the timer continue from a page the user swiped to
            // by hand.
            currentItem 	= position;

            ImageInfo imageInfo = mList.get(position);
            mAdName.setText(imageInfo.desc);
            // Resets the previously focused dot before focusing the new one.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition 	= position;
        }
    }

    private void gotoDetail(ImageInfo imageInfo) {
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Once the hosting screen is closed the timer stops, so it no longer holds the screen.
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                scheduledExecutorService.shutdown();
                return;
            }
            // The lock guards the index update; currentItem is volatile, since handleMessage and
            // onPageSelected use it on the main thread outside this lock.
            synchronized (adViewPager) {
                // Example: with 3 images and currentItem 2, the next value is (2+1)%3 = 0, so the
                // banner wraps to the first page.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * Built with the Looper of the thread that constructs the manager; setCurrentItem has to run
     * on the UI thread, so the manager must be created there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Reads currentItem when the message is delivered, so it uses the latest value, which
            // may differ from the one set when the message was sent.
            adViewPager.setCurrentItem(currentItem);

        }

    };
}
