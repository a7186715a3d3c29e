/*
 * Shows a modal dialog that collects a payment password in a grid input and hands the full
 * password to a caller-supplied listener. onCreate sets the layout, injects views and click
 * handlers with xUtils under the main layout, and wires the grid so that reaching its maximum
 * length both reports the text and closes the dialog. An optional tip line is shown only when text
 * was given. show then gives the grid focus after a delay.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.gridpassword.GridPasswordView;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_paypwd_input)
public class DialogPayPwdInput extends DialogEx {
    /**
     * Receives the completed password once the grid reports it is full, just before the dialog
     * closes.
     */
    public interface OnCustomDialogListener1{
        void onInputComplete(String input);
    }

    @ViewInject(R.id.pwd_input_grid)
    public GridPasswordView mPwdGrid;

    @ViewInject(R.id.text_view_pay_tip)
    public TextView mPayTip;

    /**
     * Stays null when a theme-only or cancelable constructor is used, so onMaxLength checks it
     * before calling.
     */
    private OnCustomDialogListener1 customDialogListener;

    StringBuilder builder;
    Context context;

    /**
     * Only the three-argument constructor sets this tip.
     */
    private CharSequence payTipString;

    public DialogPayPwdInput(Context context, OnCustomDialogListener1 customDialogListener) {
        super(context, R.style.CustomDialog);
        this.customDialogListener = customDialogListener;
        builder = new StringBuilder();
        this.context = context;
    }

    public DialogPayPwdInput(Context context, OnCustomDialogListener1 customDialogListener, CharSequence payTip) {
        super(context, R.style.CustomDialog);
        this.customDialogListener = customDialogListener;
        builder = new StringBuilder();
        this.context = context;
        payTipString = payTip;
    }

    public DialogPayPwdInput(Context context) {
        super(context);
    }

    public DialogPayPwdInput(Context context, int theme) {
        super(context, theme);
    }

    protected DialogPayPwdInput(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paypwd_input);
        // Injection is scoped to the main layout view, which fills mPwdGrid, mPayTip and the
        // @Event handlers; both fields are null until this runs, so no code that uses them may
        // come before it.
        x.view().inject(this, findViewById(R.id.pwd_input_main_layout));

        mPwdGrid.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            // The listener is called before dismiss, so it gets the password while the dialog is
            // still showing.
            @Override
            public void onMaxLength(String psw) {
                if (customDialogListener != null) {
                    customDialogListener.onInputComplete(psw);
                }

                DialogPayPwdInput.this.dismiss();
            }
        });

        // A null or empty tip leaves the tip view at its layout default; only real text makes it
        // visible.
        if (payTipString != null && payTipString.length() != 0) {
            mPayTip.setText(payTipString);
            mPayTip.setVisibility(View.VISIBLE);
        }

        // Outside taps do not close the dialog; only the close button or a full password does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getEditableView() {
        // Gives DialogEx the grid's inner focusable view as the view that takes input.
        return mPwdGrid.getFocusableView();
    }

    @Override
    public void show() {
        // super.show must run first, because a Dialog calls onCreate on its first show, and that
        // is where mPwdGrid is injected.
        super.show();
        //延迟让输入框获取焦点以显示光标
        mPwdGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPwdGrid.forceInputViewGetFocus();
            }
        }, 500);
    }

    @Event(type = View.OnClickListener.class, value = R.id.pay_pwd_close_btn)
    private void onCloseClick(View view) {
        dismiss();
    }

    @Event(type = View.OnClickListener.class, value = R.id.pay_pwd_show_btn)
    private void onShowClick(View view) {
        // Only switches the password to visible; no handler here hides it again.
        mPwdGrid.setPasswordVisibility(true);
    }

}
