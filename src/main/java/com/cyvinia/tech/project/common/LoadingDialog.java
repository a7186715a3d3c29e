/*
 * Progress dialog with a custom layout that shows a text tip beside a frame animation. The tip
 * given to the constructor is applied in onCreate, which builds the views and starts the
 * animation.
 */
package com.cyvinia.tech.project.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinia.tech.project.R;

public class LoadingDialog extends ProgressDialog {
    private TextView mLoadingTv;
    private String mLoadingTip;
    private ImageView mAnimView;
    private AnimationDrawable mAnimation;

    public LoadingDialog(Context context, String content) {
        super(context);
        mLoadingTip = content;
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is made transparent so that only the layout's own drawing shows
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setProgressStyle(R.style.LodingDialog);
        setContentView(R.layout.dialog_loading_frame);
        // initView must run before initData, because initData writes to the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        mLoadingTv.setText(mLoadingTip);
        mAnimView.setBackgroundResource(R.drawable.progress_frame);
        mAnimation = (AnimationDrawable) mAnimView.getBackground();
        // The start is posted to the view's queue, because a frame animation started during
        // onCreate, before the view is attached, may not run.
        mAnimView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
    }

    /**
     * Before the dialog is first shown the tip is only kept, and onCreate shows it.
     */
    public void setContent(String content) {
        mLoadingTip = content;
        if (mLoadingTv != null) {
            mLoadingTv.setText(content);
        }
    }

    private void initView() {
        mAnimView = (ImageView) findViewById(R.id.m_anim_image_view);
        mLoadingTv = (TextView) findViewById(R.id.m_loading_tv);
    }

}
