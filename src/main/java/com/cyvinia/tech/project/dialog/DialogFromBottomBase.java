/*
 * Abstract dialog pinned to the bottom edge at full screen width, built on a shared layout with a
 * title, cancel and confirm buttons and a content area. Subclasses add their own views to
 * mContentLayout and implement onConfirmClicked. Cancel dismisses the dialog, but confirm only
 * calls onConfirmClicked, so the subclass decides whether to close. The view fields are looked up
 * in onCreate and stay null until the dialog has been created.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinia.tech.project.R;

/**
 * 选择性功能dialog，从底部向上滑出
 */
public abstract class DialogFromBottomBase extends Dialog {

    protected LinearLayout mContentLayout;
    protected Button mCancelBtn;
    protected Button mConfirmBtn;
    protected TextView mTitleView;
    protected Context context;
    protected String mTitleString;

    public DialogFromBottomBase(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
    }

    /**
     * Must run after onCreate, since the top view only exists once the layout is set.
     */
    protected void hideTitleView() {
        findViewById(R.id.top_view).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_from_bottom_base);
        this.mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        this.mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        this.mTitleView = (TextView) findViewById(R.id.title_view);
        this.mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        Window window = this.getWindow();
        // Bottom gravity with y = 0 keeps the window flush against the bottom edge, and
        // MATCH_PARENT width spans the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFromBottomBase.this.dismiss();
            }
        });
        this.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFromBottomBase.this.onConfirmClicked();
            }
        });

    }

    /**
     * Runs on a confirm tap; the dialog stays open unless the implementation dismisses it.
     */
    protected abstract void onConfirmClicked();
}
