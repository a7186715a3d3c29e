/*
 * Shows an available app update, with version, package size and release notes, and reports which
 * button was pressed. Back presses and outside taps are turned off, so only the two buttons close
 * it. The forced flag picks the label of the cancel button. Each button sends the callback a type
 * code, 1 for confirm or 0 for cancel, with the never-remind box state, and then dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.text.DecimalFormat;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForUpdateInfo extends DialogEx {
    /**
     * Chooses the cancel button's label between exiting the app and postponing.
     */
    private boolean mIsForce = false;
    private Activity mContext;
    DialogForUpdateInfo.IOnUpadateAction mCallBack;
    @ViewInject(R.id.never_remind)
    private CheckBox mNeverRemind;
    @ViewInject(R.id.btn_to_cancel)
    private Button mCancel;
    @ViewInject(R.id.btn_to_confirm)
    private Button mConfirm;
    @ViewInject(R.id.package_size)
    private TextView mSizeView;
    @ViewInject(R.id.update_content)
    private TextView mContentView;
    @ViewInject(R.id.warning_msg)
    private TextView mWarningMsg;

    @ViewInject(R.id.tv_show_ver)
    private TextView mShowVer;

    private int mSize = 0;
    private String mContent;
    private boolean mShowCheckBox=false;
    private String mShowVersion;

    public DialogForUpdateInfo(Activity context, IOnUpadateAction callBack, boolean isForce, boolean showCheckBox, int size,String version, String content) {
        super(context, R.style.customDialog);
        mContext = context;
        mCallBack = callBack;
        mIsForce = isForce;
        mSize = size;
        mContent = content;
        mShowCheckBox = showCheckBox;
        mShowVersion = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_update_info_layout);
        // With both cancel paths off, the callback always sees an explicit button choice.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Views are bound under input_layout, so fields and handlers exist only after this call.
        x.view().inject(this, this.findViewById(R.id.input_layout));
        initView();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        // Both branches hide the never-remind box, so the user cannot toggle it and each click
        // reports its state as inflated.
        if (mIsForce){
            mNeverRemind.setVisibility(View.GONE);
            mCancel.setText("退出应用");
        }else {
            mCancel.setText("稍后再说");
            mNeverRemind.setVisibility(View.GONE);
        }
        double shownSize = mSize;
        // Divides the stored size by 1024 with no unit suffix, e.g. 15360 shows as "15.00".
        shownSize = shownSize*1.0/1024;
        DecimalFormat df = new DecimalFormat("#,##0.00");
        mSizeView.setText(df.format(shownSize));
        mContentView.setText(mContent);
        // The version is shown with a "V" prefix.
        mShowVer.setText("V"+mShowVersion);
    }

    @Event(R.id.btn_to_confirm)
    private void onConfirmClick(View view){
        if (mCallBack != null) {
            // Code 1 marks confirm.
            mCallBack.onClick(1, mNeverRemind.isChecked());
        }
        this.dismiss();
    }

    @Event(R.id.btn_to_cancel)
    private void onCancelClick(View view){
        if (mCallBack != null) {
            // Code 0 marks cancel; the caller decides whether that exits or postpones, based on
            // the forced flag it passed in.
            mCallBack.onClick(0, mNeverRemind.isChecked());
        }
        this.dismiss();
    }

    public interface IOnUpadateAction {
        void onClick(int btnType, boolean isChecked);
    }
}
