/*
 * Entry screen that either shows a first-run guide or a network splash image, then moves on to the
 * main screen. onCreate loads shared data first. If MainApplication already tracks more than one
 * activity, it finishes and brings the current top activity's task forward instead. On first open
 * a four-page ViewPager guide appears, and tapping its last page starts the update check;
 * otherwise the splash image is requested and the check runs 3000 ms later. The UpdateManager
 * callbacks either show a notice dialog or end in gotoMain, which forwards this intent's extras to
 * ActivityMain.
 */
package com.cyvinia.tech.project;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LocalSettingHelper;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.common.CommonDataHelper;
import com.cyvinia.tech.project.request.main.ActivityRequest;
import com.cyvinia.tech.project.response.activity.ActivityResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.update.IUpdateInterface;
import com.cyvinia.tech.project.update.UpdateManager;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ActivitySplash extends NetWrapperActivity implements IUpdateInterface {

    /** 应用第一次启动，将指引页作为启动页显示 */
    private static final String APP_FIRST_OPEN = "application.first_open_v3.5";
    /**
     * Request code checked in onActivityResult; only an OK result for this code continues to the
     * main screen.
     */
    private static final int REQUEST_LOGIN_CODE = 1001;
    /**
     * Delay in milliseconds between requesting the splash image and starting the update check.
     */
    private static final int SPLASH_DELAY_TIME = 3000;
    ViewPager pager;
    ImageView mDynamicImg;

    Handler handler = new Handler();
    private int[] imgIdArray;// 图片资源的数组
    private ImageView[] mImageViews;// 引导页图片控件数组

    private boolean isFirstOpen = false;

    /** 版本更新 */
    UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /** 初始化系统数据 */
        CommonDataHelper.getInstance().loadData();

        /** 防止重复启动 */
        if (MainApplication.getInstance().activityCount() > 1) {
            finish();

            // The top activity is read when the 500 ms delay fires, not now, and its task is moved
            // to the front with MOVE_TASK_WITH_HOME.
            x.task().postDelayed(new Runnable() {
                public void run() {
                    NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                    ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }, 500);
            return;
        }

        pager = (ViewPager) findViewById(R.id.splash_view_pager);
        mDynamicImg = (ImageView) findViewById(R.id.dynamic_img);
        // The preference defaults to true, so a fresh install sees the guide; it is written false
        // right after, so the guide shows only once for this key.
        isFirstOpen = LocalSettingHelper.getBooleanSharePreferValue(APP_FIRST_OPEN, true);
        if (isFirstOpen) {
            pager.setVisibility(View.VISIBLE);
            showGuideView();
            LocalSettingHelper.setBooleanIntSharePreferValue(APP_FIRST_OPEN, false);
        } else {
            /** 加载启动页图片 */
            onSplashImage();
            /** 再次检查是否有新版本发布 */
            x.task().postDelayed(new Runnable() {
                public void run() {
                    // Left with back meanwhile: the splash is gone, so nothing follows.
                    if (!isFinishing()) {
                        checkUpdate();
                    }
                }
            }, SPLASH_DELAY_TIME);
        }
    }


    // 请求启动页图片
    private void onSplashImage() {
        // The reply arrives asynchronously in onSuccess, with this activity passed as the
        // callback.
        ActivityRequest req = new ActivityRequest();
        HttpUtil.httpGet(req, this, ActivityResponse.class);
    }


    @Override
    public boolean onSuccess(ResponseBase result) {
        // Returns false for an unsuccessful result and true for any other, including results that
        // are not an ActivityResponse.
        if (!result.isSuccess()) {
            return false;
        }
        if (result instanceof ActivityResponse) {
            ActivityResponse response = (ActivityResponse) result;
            if (response != null && response.mSplash != null && !StringExt.isNullOrEmpty(response.mSplash.img)) {
                // The default mipmap shows while loading and on failure, GIFs are not ignored, and
                // FIT_START aligns the image to the start of the view.
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.FIT_START).setLoadingDrawableId(R.mipmap.ic_spalsh_default_img).setFailureDrawableId(R.mipmap.ic_spalsh_default_img).build();
                x.image().bind(mDynamicImg, response.mSplash.img, options);
            }
            if (response != null && response.mMain != null && !StringExt.isNullOrEmpty(response.mMain.img)) {
                // Only a main-screen entry with a non-empty image replaces the one held in
                // CommonDataHelper; otherwise the earlier value stays.
                CommonDataHelper.getInstance().mMainActivity = response.mMain;
            }
        }
        return true;
    }

    private void showGuideView() {
        // mImageViews is built parallel to this array, so view i shows imgIdArray[i].
        imgIdArray = new int[]{R.mipmap.splash_guide_0, R.mipmap.splash_guide_1, R.mipmap.splash_guide_2, R.mipmap.splash_guide_3};
        mImageViews = new ImageView[imgIdArray.length];

        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }
        pager.setAdapter(new MyAdapter());
        pager.setCurrentItem(0);
        // Only the last page gets a click listener, so taps on earlier pages do nothing.
        mImageViews[mImageViews.length - 1].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPageClick();
            }

        });
    }

    private void onPageClick() {
        int point = pager.getCurrentItem();
        // Proceeds only when the pager sits on the last page; with four pages only index 3 passes.
        if (point != imgIdArray.length - 1) {
            return;
        }
        pager.setVisibility(View.GONE);
        checkUpdate();
    }

    /**
     * 检查是否有版本升级
     */
    private void checkUpdate() {
        // The manager is created once and reused so the dialog callbacks below can reach it.
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(this, this);
        }
        mUpdateManager.isUpdate(false);
    }

    private void initUsers() {
        gotoMain();
    }

    private void gotoMain() {
        Intent main = new Intent(this, ActivityMain.class);
        Intent activityIntent = getIntent();
        // Extras from the intent that started the splash are copied onto the ActivityMain intent
        // so they survive this screen finishing.
        if (activityIntent != null && activityIntent.getExtras() != null) {
            main.putExtras(activityIntent.getExtras());
        }
        startActivity(main);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a non-OK result finishes this screen and ends the process with
        // System.exit(0).
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == Activity.RESULT_OK) {
            gotoMain();
        } else {
            finish();
            System.exit(0);
        }
    }

    // 适配器
    public class MyAdapter extends PagerAdapter {
        // 引导页的数量
        @Override
        public int getCount() {
            // The count equals the number of guide views, so positions run 0 to 3 and the modulo
            // below leaves them unchanged.
            return mImageViews.length;
        }

        // 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }

        // 加载position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);

            // The same view objects are reused; destroyItem removes a view before it can be added
            // again.
            return mImageViews[position % mImageViews.length];
        }
    }


    @Override
    public void onAlreadyLatest() {
        // No newer version: go on to the main screen.
        initUsers();
    }

    @Override
    public void onRecommendUpdate() {
        if (mUpdateManager != null) {
            // The two flags differ from onForceUpdate's (true, false); their meaning is defined in
            // UpdateManager.
            mUpdateManager.showNoticeDialog(false, true);
        }
    }

    @Override
    public void onForceUpdate() {
        if (mUpdateManager != null) {
            mUpdateManager.showNoticeDialog(true, false);
        }
    }

    @Override
    public void onDownloadCancel(boolean force) {
        // Cancelling a download, forced or not, still leads to the main screen, as does an
        // update-check error below.
        initUsers();
    }

    @Override
    public void onError(String errorMsg) {
        initUsers();
    }

}
