/*
 * Shows download progress for an app update, with a frame animation and a line of text that
 * rotates on a timer. The long constructor stores the version, size, forced flag and callback, and
 * fills the three rotating lines. onCreate binds the views, shows size and version, then initData
 * labels the button, starts the animation and schedules the first text change. setNewPercent is
 * called from outside while the download runs. onStop removes the pending text task and stops the
 * animation, and the single button calls onCancel and dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForUpgradeProgressInfo extends DialogEx {
    private boolean mIsForce = false;
    private Activity mContext;
    /**
     * Notified only through the button, never by onStop.
     */
    IOnUpgradeProgressInfo mCallBack;
    @ViewInject(R.id.btn_to_confirm)
    private Button mConfirmBtn;
    @ViewInject(R.id.package_size)
    private TextView mSizeView;
    @ViewInject(R.id.update_progress)
    private ProgressBar mProgress;
    @ViewInject(R.id.tv_show_ver)
    private TextView mShowVer;

    @ViewInject(R.id.txt_percent_tv)
    private TextView mPercentTv;

    @ViewInject(R.id.m_anim_image_view)
    private ImageView mAnimView;

    @ViewInject(R.id.txt_ramdon_view)
    private TextView mRandomView;

    private int mSize = 0;
    /**
     * Grows on every text change; the modulo in changeText maps it onto the list.
     */
    private int mRandomIdx = 0;
    private String mContent;
    private boolean mShowCheckBox = false;
    private String mShowVersion;
    private AnimationDrawable mAnimation;

    /**
     * The three lines that changeText cycles through, filled only by the long constructor.
     */
    private List<String> mRandomString = new ArrayList<>();

    public DialogForUpgradeProgressInfo(Activity context, String version, int size,  boolean isForce, IOnUpgradeProgressInfo callBack) {
        super(context,R.style.customDialog);
        mContext = context;
        mIsForce = isForce;
        mShowVersion = version;
        mSize = size;
        mCallBack = callBack;

        mRandomString.add("很快就下载好啦");
        mRandomString.add("再等一下下啦");
        mRandomString.add("马上就好喽");
    }

    public DialogForUpgradeProgressInfo(Context context, int theme) {
        super(context, theme);
    }

    protected DialogForUpgradeProgressInfo(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_softupdate_progress);
        // Back presses and outside taps are ignored, so the button is the only in-dialog way to
        // close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        x.view().inject(this, this.findViewById(R.id.input_layout));
        initView();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        double shownSize = mSize;
        // Same size scaling as the update prompt: the value is divided by 1024, e.g. 2048 shows as
        // "2.00".
        shownSize = shownSize*1.0/1024;
        DecimalFormat df = new DecimalFormat("#,##0.00");
        mSizeView.setText(df.format(shownSize));
        // The version is shown as given, with no prefix added.
        mShowVer.setText(mShowVersion);
        initData();
    }

    private void initData(){
        // Null check keeps this safe if the layout has no button under that id.
        if (mConfirmBtn != null) {
            if (mIsForce) {
                mConfirmBtn.setText("退 出");
            } else {
                mConfirmBtn.setText("取 消");
            }
        }

        // The cast below holds only if this drawable resource is an animation list.
        mAnimView.setBackgroundResource(R.drawable.upgrade_progress_frame);
        mAnimation = (AnimationDrawable) mAnimView.getBackground();
        // Starting through post defers it until the view's queue runs, after the window is
        // attached; an AnimationDrawable started during onCreate may not animate.
        mAnimView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
        // The first change comes after 1 second, then changeText reposts itself every 2 seconds.
        mRandomView.postDelayed(changeText,1000);
    }

    private Runnable changeText = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself, so it keeps running until the view reference becomes
            // null or the dialog stops.
            if(mRandomView != null) {
                // Cycles 0, 1, 2, 0, ...; e.g. after four changes the index is 4 % 3 = 1.
                int index = mRandomIdx++ % mRandomString.size();
                mRandomView.setText(mRandomString.get(index));
                mRandomView.postDelayed(changeText, 2000);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Once dismissed, the rotating lines and the frame animation stop.
        mRandomView.removeCallbacks(changeText);
        // mAnimation is assigned in initData, so this depends on onCreate having run.
        mAnimation.stop();
    }

    @Event(R.id.btn_to_confirm)
    private void onConfirmClick(View view){
        if (mCallBack != null) {
            // onCancel fires in both forced and optional mode; only the button label differs.
            mCallBack.onCancel();
        }
        this.dismiss();
    }

    /**
     * Null checks let this run before onCreate binds the views. ProgressBar clamps the value to
     * its range, but the label shows the raw percent.
     */
    public void setNewPercent(int percent){
        if (mProgress != null) {
            mProgress.setProgress(percent);
        }
        if (mPercentTv != null){
            mPercentTv.setText(percent+"%");
        }
    }

    public interface IOnUpgradeProgressInfo {
        void onCancel();
    }
}
