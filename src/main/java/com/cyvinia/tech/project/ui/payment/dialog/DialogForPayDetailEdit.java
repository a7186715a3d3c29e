/*
 * Dialog that asks for an amount and a remark, centered and filling the screen width. Confirm
 * parses the amount and, for text that does not parse or a zero amount, shows a toast and stays
 * open. Otherwise it passes amount and remark to the callback, if any, and closes. Cancel only
 * closes.
 */
package com.cyvinia.tech.project.ui.payment.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForPayDetailEdit extends DialogEx{
    @ViewInject(R.id.edit_pay_money)
    private ClearEditText mPayMoneyEdit;
    @ViewInject(R.id.edit_pay_mark)
    private EditText mRemarkEdit;
    private Context mContext;
    private IOnInputDoneCallBack mCallBack;

    public DialogForPayDetailEdit(Activity context, IOnInputDoneCallBack cb) {
        super(context, R.style.customDialog);
        mContext = context;
        mCallBack = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_pay_detail_edit_layout);
        // Injects the fields from within input_layout and binds the @Event handlers. It must
        // follow setContentView, or the views would not exist yet.
        x.view().inject(this,findViewById(R.id.input_layout));
        initView();

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is applied to the window after the content is set, so the dialog spans the
        // full width instead of wrapping its content.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    private void initView() {

    }

    @Event(R.id.confirm_action)
    private void onConfirmClick(View v){
        String moneyString = mPayMoneyEdit.getText().toString();
        String remark = mRemarkEdit.getText().toString();

        double pay = 0;
        try {
            // Double.valueOf also accepts forms such as "1e3" and negative numbers; empty text
            // throws and gets the toast.
            pay = Double.valueOf(moneyString);
        }catch (Exception e){
            ToastHelper.show(mContext,"请输入合法的金额");
            return;
        }

        if(pay == 0){
            ToastHelper.show(mContext,"请输入工资");
            return;
        }

        if(mCallBack != null){
            mCallBack.inputDone(pay,remark);
        }
        dismiss();
    }

    @Event(R.id.cancel_action)
    private void onCancelClick(View v){
        dismiss();
    }

    public interface IOnInputDoneCallBack{
        void inputDone(double moneyValue,String remark);
    }
}
