/*
 * Collects a reason for cancelling an order from three radio options, where the third reveals a
 * free-text field. strReason starts with a preset reason and is replaced by the label of the first
 * or second option when either is checked. On apply, choosing the third option reads the trimmed
 * text instead and rejects it when empty. The callback gets the final reason and the dialog
 * dismisses. A valid count of exactly 1 shows an extra title.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogOrderCancelReasonSelection extends DialogEx {
    private Context mContext;
    private IOnReasonSelectionDone mCallBack;
    @ViewInject(R.id.title_ads)
    private TextView mAdsTitle;
    @ViewInject(R.id.dialog_order_reason_input)
    private EditText mOtherReason;
    @ViewInject(R.id.dialog_order_reason_rb1)
    private RadioButton mRb1;
    @ViewInject(R.id.dialog_order_reason_rb2)
    private RadioButton mRb2;
    @ViewInject(R.id.dialog_order_reason_rb3)
    private RadioButton mRb3;
    @ViewInject(R.id.dialog_order_reason_rg)
    private RadioGroup mRg;
    /**
     * Default reason sent if apply is pressed before any radio change; it also keeps the last
     * first- or second-option label after switching to the third.
     */
    String strReason = "机械情况与事实不符";
    /**
     * Only the value 1 changes the layout, showing the title; any other count hides it.
     */
    private int mValidCount = 10;


    public DialogOrderCancelReasonSelection(Context context,  IOnReasonSelectionDone callBack,int validCount) {
        super(context, R.style.customDialog);
        mContext = context;
        mCallBack = callBack;
        mValidCount = validCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_cancel_reason_selection_layout);
        x.view().inject(this, this.findViewById(R.id.input_layout));
        initView();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        if (mValidCount==1){
            mAdsTitle.setVisibility(View.VISIBLE);
        }else {
            mAdsTitle.setVisibility(View.GONE);
        }
        // The text field starts hidden and appears only while the third option is checked.
        mOtherReason.setVisibility(View.GONE);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the third option leaves strReason as is; its text is read only on
                // apply.
                if (checkedId==R.id.dialog_order_reason_rb3){
                    mOtherReason.setVisibility(View.VISIBLE);
                }else {
                    mOtherReason.setVisibility(View.GONE);
                    // The checked button's visible text becomes the reason sent to the callback.
                    strReason = ((RadioButton) DialogOrderCancelReasonSelection.this.findViewById(checkedId)).getText().toString();
                }
            }
        });
    }
    @Override
    protected View getEditableView() {
        return mOtherReason;
    }

    @Event(R.id.white_panel)
    private void onCloseClick(View view){
        this.dismiss();
    }

    @Event(R.id.btn_confirm_reason_ads)
    private void onApplyClick(View view){
        if (mRb3.isChecked()) {
            // Trimming means whitespace-only input, e.g. "  ", becomes empty and is rejected.
            strReason = mOtherReason.getText().toString().trim();
            if (StringExt.isNullOrEmpty(strReason)) {
                ToastHelper.show(mContext, "取消原因不能为空");
                return;
            }
        }
        if (mCallBack != null) {
            // Sends the reason, then dismisses whether or not a callback is set.
            mCallBack.onReasonSelectDone(strReason);
        }
        this.dismiss();
    }

    public interface IOnReasonSelectionDone {
        void onReasonSelectDone(String reason);
    }
}
