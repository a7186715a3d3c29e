/*
 * Collects a bargained unit price plus entry and exit fees for one or more machines, then passes
 * the three field texts to a listener. The long constructor stores the prefill values. onCreate
 * inflates the layout, binds the annotated views and handlers, and only then runs initView to fill
 * them. With one machine the given fees are prefilled and the fee checkbox row is hidden. With
 * several, fees start at 0 and the checkbox can blank and lock them. Confirm needs a non-empty
 * price, calls the listener and then dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.dialog.DialogEx;
import com.cyvinia.tech.project.ui.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForOrderArguePriceWithInOut extends DialogEx {
    /**
     * Used for the marked title text and the toast; only the long constructor assigns it.
     */
    private Context mContext;
    private  DialogArguePriceInterface onSelectListener;

    @ViewInject(R.id.check_layout_view)
    private View mCheckBoxLayoutView;
    @ViewInject(R.id.edit_work_in_money_view)
    private EditText mWorkInMoneyEdit;
    @ViewInject(R.id.edit_work_out_money_view)
    private EditText mWorkOutMoneyEdit;
    @ViewInject(R.id.argue_do_not_work_in_out)
    private CheckBox mCheckBox;
    @ViewInject(R.id.edit_punche_money_view)
    private EditText mPuncheMoneyEdit;
    @ViewInject(R.id.unit_info)
    private TextView mUnitInfo;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.argue_price_tip)
    private TextView mTips;


    /**
     * Prefill values from the caller; initView shows the money values through an int cast, so any
     * fraction is dropped.
     */
    private int mMachineCount;
    /**
     * Unit code that MachineTypeHelper turns into the suffix after the currency label.
     */
    private int mUnit = 0;
    private double mWorkInMoney;
    private double mWorkOutMoney;
    private double mPuncheMoney;

    public DialogForOrderArguePriceWithInOut(Context context, DialogArguePriceInterface selectListener, int machineCount, double puncheMoney, double workInMoney, double workOutMoney, int unit) {
        // Applies the customDialog theme before the fields below are stored.
        this(context, R.style.customDialog);
        mContext = context;
        onSelectListener = selectListener;
        mMachineCount = machineCount;
        mWorkInMoney = workInMoney;
        mWorkOutMoney = workOutMoney;
        mPuncheMoney = puncheMoney;
        mUnit = unit;
    }

    public DialogForOrderArguePriceWithInOut(Context context, int theme) {
        super(context, theme);
    }

    protected DialogForOrderArguePriceWithInOut(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_order_argue_price);
        // Binding is scoped to dlg_main_layout; the @ViewInject fields stay null and the @Event
        // handlers unbound until this call, so initView must come after it.
        x.view().inject(this, this.findViewById(R.id.dlg_main_layout));

        initView();

        // Window layout is set after the content, centring the dialog at full screen width.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        String tips = "您选择了 "+mMachineCount+" 台设备进行议价,请输入你的心理价位:";
        // The machine count, as text, is passed as the keyword to mark inside the tips sentence.
        String keyword = ""+mMachineCount;
        CharSequence content = UIUtil.getMarkedSequence(mContext,tips,keyword);

        mTitle.setText(content);
        // The int cast truncates toward zero, e.g. 1500.8 becomes "1500".
        mPuncheMoneyEdit.setText(""+(int)mPuncheMoney);

        mUnitInfo.setText("元/"+MachineTypeHelper.getInstance().getUnitString(mUnit));
        mPuncheMoneyEdit.setHint("");
        // A single machine keeps its own fees and needs no bulk checkbox or tip.
        if (mMachineCount==1){
            mTips.setVisibility(View.GONE);
            mCheckBoxLayoutView.setVisibility(View.GONE);
            mWorkInMoneyEdit.setText(""+(int)mWorkInMoney);
            mWorkOutMoneyEdit.setText(""+(int)mWorkOutMoney);
        }else {
            // For several machines the fees start at 0 rather than any one machine's value.
            mWorkInMoneyEdit.setText(""+0);
            mWorkOutMoneyEdit.setText(""+0);
        }
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reads the box itself instead of the isChecked argument; both hold the same state
                // here.
                if (mCheckBox.isChecked()){
                    mWorkInMoneyEdit.setEnabled(false);
                    mWorkOutMoneyEdit.setEnabled(false);
                    // Blanking the fields means the listener later receives empty strings for both
                    // fees.
                    mWorkInMoneyEdit.setText("");
                    mWorkOutMoneyEdit.setText("");
                }else {
                    mWorkInMoneyEdit.setEnabled(true);
                    mWorkOutMoneyEdit.setEnabled(true);
                    // Unchecking resets both fees to "0", not to the values shown earlier.
                    mWorkInMoneyEdit.setText(""+0);
                    mWorkOutMoneyEdit.setText(""+0);
                }
            }
        });
    }

    @Event(R.id.argue_price_confirm_btn)
    private void onArgueConfirmClick(View view){
        // Only the price is checked for emptiness; the fee texts pass through as typed, empty or
        // not.
        String result = mPuncheMoneyEdit.getText().toString();
        if(StringExt.isNullOrEmpty(result)){
            ToastHelper.show(mContext, "单价不能为空");
            return;
        }
        if(this.onSelectListener!=null){
            onSelectListener.onArgue(result,mWorkInMoneyEdit.getText().toString(),mWorkOutMoneyEdit.getText().toString());
        }
        // Dismisses after the callback, and also when no listener is set.
        this.dismiss();
    }

    @Override
    protected View getEditableView() {
        return mPuncheMoneyEdit;
    }

    @Event(R.id.white_panel)
    private void onCloseClick(View view){
        this.dismiss();
    }

    /**
     * All three values arrive as raw field text: price, entry fee, then exit fee.
     */
    public interface DialogArguePriceInterface {
        void onArgue(String money,String wIn, String wOut);
    }
}
