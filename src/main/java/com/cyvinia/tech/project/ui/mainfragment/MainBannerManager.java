/*
 * Builds the home banner: bindData inflates the layout, sizes the pager to half the screen width,
 * creates one image page per banner up to six, and starts auto-scrolling. Page changes update the
 * title, the content text and the highlighted dot, and a tap on a page opens that banner's url and
 * title through Constant.gotoWebView. A single-thread scheduled executor advances currentItem
 * every five seconds and posts a message to a Handler, which moves the pager on the Handler's
 * thread. mList, imageViews and dots share indexes, so page n always shows banner n with dot n.
 */
package com.cyvinia.tech.project.ui.mainfragment;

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

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.BannerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * banner 图片显示滚动
 */
public class MainBannerManager {
    private Activity mContext;
    private List<BannerInfo> mList; // banner图片资源 数据源

    private View mainView;

    private ViewPager adViewPager; // 图片滚动选择
    private List<View> dotList;  // 加在界面上的点集合
    private TextView mAdName; // 图片名称
    private TextView mAdContent; // 图片内容


    /**
     * Six fixed dot views from the layout; their count caps the number of banner pages.
     */
    private View dot0;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private View dot5;

    private List<View> dots; // 点集合对象

    // 图片资源 集合
    private List<ImageView> imageViews;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the page the auto-scroll moves to next; written by the scroll thread and by
     * onPageSelected, and read when the Handler runs.
     */
    private int currentItem = 0;

    /**
     * Only stores the references; nothing is inflated until bindData runs.
     */
    public MainBannerManager(Activity mContext, List<BannerInfo> mList){
        this.mContext = mContext;
        this.mList = mList;
    }

    private int getScreenWidth() {
        return mContext.getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initView() {
        mainView = mContext.getLayoutInflater().inflate(R.layout.main_banner, null);
        dotList = new ArrayList<View>();
        dots = new ArrayList<>();
        imageViews = new ArrayList<ImageView>();

        dot0 = mainView.findViewById(R.id.v_dot0);
        dot1 = mainView.findViewById(R.id.v_dot1);
        dot2 = mainView.findViewById(R.id.v_dot2);
        dot3 = mainView.findViewById(R.id.v_dot3);
        dot4 = mainView.findViewById(R.id.v_dot4);
        dot5 = mainView.findViewById(R.id.v_dot5);

        // Only six dot views exist, so at most six banners are shown; addDynamicView and the
        // adapter stop at the sixth.
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);

        mAdName = (TextView) mainView.findViewById(R.id.tv_name);
        mAdContent = (TextView) mainView.findViewById(R.id.tv_content);

        adViewPager = (ViewPager) mainView.findViewById(R.id.banner_vp);
        int width = getScreenWidth();
        // Keeps a 2:1 aspect ratio, so a 1080-pixel-wide screen gives a 540-pixel-high pager.
        int height = width / 2;
        ViewGroup.LayoutParams params = adViewPager.getLayoutParams();
        params.height = height;
        adViewPager.setLayoutParams(params);
    }

    /**
     * Order matters: initView creates the lists and views, addDynamicView fills imageViews, and
     * only then is the adapter set, since its page count reads imageViews. Each call inflates a
     * new view and restarts the timer.
     */
    public View bindData() {
        initView();
        addDynamicView();
        adViewPager.setAdapter(new MyAdapter());
        adViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pager's current page to pick the banner, which matches mList because
                // pages are built in the same order.
                BannerInfo bannerInfo = mList.get(adViewPager.getCurrentItem());
                gotoDetail(bannerInfo);
            }
        });
        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
        startAd();
        return mainView;
    }

    /**
     * go to detail info
     * @param bannerInfo bannerInfo obj
     */
    private void gotoDetail(BannerInfo bannerInfo) {
        String url = bannerInfo.getUrl();
        String title = bannerInfo.title;
        Constant.gotoWebView(mContext, url, title);
    }

    // 添加动态视图
    private void addDynamicView() {

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_banner_default)
                .setFailureDrawableId(R.mipmap.ic_banner_default)
                .build();
        // One ImageView is made for each banner that has a dot, and its dot is shown; dotList
        // therefore holds the visible dots in the same order as the pages.
        for (int i = 0; i < mList.size() && i < dots.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // Loads asynchronously through xUtils; the default banner drawable shows while the
            // image loads and when loading fails.
            x.image().bind(imageView, mList.get(i).getPic(), imageOptions);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            dots.get(i).setVisibility(View.VISIBLE);
            dotList.add(dots.get(i));
        }
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the prebuilt ImageView for this position instead of creating one, and returns
            // the view itself as the page key, which isViewFromObject compares by identity.
            ImageView imageView = imageViews.get(position);
            ((ViewPager) container).addView(imageView);
            final BannerInfo proDetail = mList.get(position);
            // Each page opens its own banner when tapped.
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
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved, so no pager state is restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Stores the selected page so auto-scroll continues from a page the user swiped to. The
         * previous dot is reset before the new one is highlighted; oldPosition starts at 0, which
         * matches the first page.
         */
        public void onPageSelected(int position) {
            currentItem = position;
            BannerInfo proDetail = mList.get(position);
            mAdName.setText(proDetail.getTitle());
            mAdContent.setText(proDetail.getContent());

            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }

    /**
     * Shuts down any earlier executor so repeated bindData calls do not run two timers; the first
     * advance comes after one second, then one every five seconds.
     */
    private void startAd() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
                TimeUnit.SECONDS);
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Once the hosting screen is closed the timer stops, so it no longer holds the screen.
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                scheduledExecutorService.shutdown();
                return;
            }
            synchronized (adViewPager) {
                // Wraps past the last page: with three images and currentItem 2, the next value is
                // 0.
                currentItem = (currentItem + 1) % imageViews.size();
                // The executor thread does not touch the pager; this message makes the Handler set
                // the page on its own thread.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * this manager; handleMessage reads currentItem at the moment the message is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);
        }
    };

}
