/*
 * Lets the user pick a payment method for one of four kinds of charge and returns the method's
 * integer code. The constructor stores the amount, the wallet balance and the charge kind.
 * onCreate binds the views, and initView shows the title and balance and disables the wallet
 * option when the balance is below the amount. A radio-group listener turns the checked button's
 * tag into payType. Confirm refuses while payType is still 0; otherwise it hands the code to the
 * listener and dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.text.DecimalFormat;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForPayTypeSelection extends DialogEx {
    private Context mContext;
    private  DialogForPayTypeSelectionInterface onSelectListener;

    @ViewInject(R.id.rg_type_container)
    private RadioGroup mRgContainer;

    @ViewInject(R.id.txt_for_balance)
    private TextView mBalanceView;

    @ViewInject(R.id.txt_pay_money)
    private TextView mPayMoneyTxt;

    @ViewInject(R.id.txt_pay_title)
    private TextView mPayTitle;

    @ViewInject(R.id.rb_wallet_money)
    private RadioButton mWalletbtn;

    /**
     * 0 means no method chosen yet; it is replaced by the tag of the checked radio button.
     */
    private int payType = 0;

    private double mPayMoney  = 0;
    private double mBalance = 0;

    /**
     * Charge-kind codes compared against mTypeToPay to pick the title label.
     */
    public static int TYPE_FOR_WORK_IN = 1;
    public static int TYPE_FOR_WORK_PUNCHE = 2;
    public static int TYPE_FOR_WORK_OUT = 3;
    public static int TYPE_FOR_WORK_LINQUIDATION = 4;
    private int mTypeToPay;

    public DialogForPayTypeSelection(Context context, int theme) {
        super(context, theme);
    }

    protected DialogForPayTypeSelection(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogForPayTypeSelection(Context context, DialogForPayTypeSelectionInterface selectListener, double payMoney,double balance, int typeToPay) {
        this(context, R.style.customDialog);
        mContext = context;
        onSelectListener = selectListener;
        mPayMoney = payMoney;
        mBalance = balance;
        mTypeToPay = typeToPay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close this dialog; only white_panel or a valid confirm does.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_for_pay_type_selection);
        x.view().inject(this, this.findViewById(R.id.dlg_main_layout));

        initView();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private String getPayType(){
        // Any code other than 1, 2 or 3 falls through to the last label, including 4 and unknown
        // values.
        if (mTypeToPay == TYPE_FOR_WORK_IN) return "进场费";
        else if (mTypeToPay == TYPE_FOR_WORK_PUNCHE) return "工程款";
        else if (mTypeToPay == TYPE_FOR_WORK_OUT) return "退场费";
        else return "清算款";
    }
    private void setTitle(){
        String title = String.format("支付%s共计: ",getPayType());
        mPayTitle.setText(title);
        // The amount is formatted by StringExt rather than by the DecimalFormat used for the
        // balance.
        mPayMoneyTxt.setText(StringExt.get10ThousandValue(mPayMoney));
    }

    private void initView() {
        setTitle();
        // Groups thousands and forces two decimals, e.g. 12345.6 shows as "12,345.60".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        mBalanceView.setText("钱包余额:"+df.format(mBalance)+"元");
        // Strict less-than: a balance of 100 against 100 keeps the wallet enabled, while 99.99
        // against 100 disables it.
        if (mBalance<mPayMoney) {
            mWalletbtn.setEnabled(false);
        }else {
            mWalletbtn.setEnabled(true);
        }

        mRgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's tag must hold an integer string, or parseInt throws; a tag
                // of "0" would read as no choice.
                RadioButton rb = (RadioButton) DialogForPayTypeSelection.this
                        .findViewById(checkedId);
                payType = Integer.parseInt(rb.getTag().toString());
            }
        });
    }

    @Event(R.id.pay_type_confirm_btn)
    private void onPayConfirm(View view){
        // Blocks confirm until a radio button has been checked.
        if(payType == 0){
            ToastHelper.show(mContext, "请选择支付方式");
            return;
        }
        if(this.onSelectListener!=null){
            onSelectListener.onTypeSelected(payType);
        }
        this.dismiss();
    }


    @Event(R.id.white_panel)
    private void onCloseClick(View view){
        this.dismiss();
    }

    public interface DialogForPayTypeSelectionInterface {
        void onTypeSelected(int payType);
    }
}
