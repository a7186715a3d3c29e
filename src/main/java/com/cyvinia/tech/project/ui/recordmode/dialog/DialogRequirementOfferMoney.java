/*
 * Shows a centred, full-width dialog where the user enters a punch price, an entry fee and an exit
 * fee, and passes the three trimmed strings to a callback supplied by the caller. Fields and the
 * btn_close and btn_send handlers are bound through xUtils annotations, looked up under the
 * input_layout view. Sending checks that each field is non-empty before it calls back and
 * dismisses, while closing dismisses without calling back.
 */
package com.cyvinia.tech.project.ui.recordmode.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogRequirementOfferMoney  extends DialogEx {
    @ViewInject(R.id.input_punche_money)
    private EditText mPuncheMoney;
    @ViewInject(R.id.input_work_in_money)
    private EditText mWorkInMoney;
    @ViewInject(R.id.input_work_out_money)
    private EditText mWorkOutMoney;

    @ViewInject(R.id.txt_pre1)
    private TextView mMoneyPre;
    @ViewInject(R.id.title)
    private TextView mTitle;

    /**
     * May be null, in which case a valid send only dismisses the dialog.
     */
    private IOnOfferMoneyCallBack mCallBack;
    private Context mContext;

    public interface IOnOfferMoneyCallBack {
        void onOfferMoney(String inMoney, String outMoney, String punchMoney);
    }

    public DialogRequirementOfferMoney(Context context, IOnOfferMoneyCallBack cb) {
        super(context, R.style.customDialog);
        mContext = context;
        mCallBack = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_requirement_offer_money_layout);

        // Injection is scoped to input_layout rather than the whole window, and it must come
        // before initView, which reads mMoneyPre.
        x.view().inject(this, this.findViewById(R.id.input_layout));

        initView();

        // Width MATCH_PARENT stretches the dialog across the screen, and centre gravity keeps it
        // vertically in the middle.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    protected SpannableString getSpannableString(final String text, final String marked) {
        SpannableString result = new SpannableString(text);
        // If marked does not occur in text, index is -1 and setSpan throws, so callers must pass a
        // substring of text.
        int index = text.indexOf(marked);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.sandybrown));
        result.setSpan(span, index, index + marked.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private void initView() {
        // Field initializers run at construction, before onCreate, so unit_string already holds
        // its declared value here even though it is declared further down.
        mMoneyPre.setText(unit_string + "单价" + ":");
    }

    @Event(R.id.btn_close)
    private void onCloseClick(View view) {
        this.dismiss();
    }

    @Event(R.id.btn_send)
    private void onApplyClick(View view) {
        // Trimming makes a whitespace-only entry count as empty in the checks below.
        String inMoney = mWorkInMoney.getText().toString().trim();
        String outMoney = mWorkOutMoney.getText().toString().trim();
        String punchMoney = mPuncheMoney.getText().toString().trim();

        // Checks run in the order punch price, entry fee, exit fee, and only the first empty field
        // is reported before returning; note that the callback takes its arguments in a different
        // order: in, out, punch.
        if (StringExt.isNullOrEmpty(punchMoney)) {
            ToastHelper.show(mContext, "报价不能为空");
            return;
        }

        if (StringExt.isNullOrEmpty(inMoney)) {
            ToastHelper.show(mContext, "若无进场费，请您输入0");
            return;
        }
        if (StringExt.isNullOrEmpty(outMoney)) {
            ToastHelper.show(mContext, "若无退场费，请您输入0");
            return;
        }

        if (mCallBack != null) {
            mCallBack.onOfferMoney(inMoney, outMoney, punchMoney);
        }
        // Reached only after all three checks pass, and the dialog closes whether or not a
        // callback was set.
        this.dismiss();
    }

    private String unit_string = "";
    /**
     * Hands the punch price field to DialogEx as its editable view.
     */
    @Override
    protected View getEditableView() {
        return mPuncheMoney;
    }
}
