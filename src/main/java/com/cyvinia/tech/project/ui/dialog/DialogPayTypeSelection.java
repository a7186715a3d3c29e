/*
 * Shows a bottom sheet with a wheel of settlement-cycle options and reports the confirmed choice.
 * The constructor stores the option array and a starting index, onCreate adds the wheel layout
 * into the base content area and fills it, and onConfirmClicked maps the wheel position back into
 * the same array before calling back and closing.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogFromBottomBase;

import java.util.Arrays;

public class DialogPayTypeSelection extends DialogFromBottomBase {
    public interface IOnPayTypeSelected {
        void onTypSelected(int typeIdx, String type);
    }

    private IOnPayTypeSelected mCallBack;

    /**
     * The wheel shows these labels in order, so a wheel position is also an index into this array.
     */
    private String[] mMainString;


    private int mPayTypeIdx;

    private LoopView mPayTypeView;

    /**
     * payTypeIdx must be a valid index into types, as it is applied directly as the initial wheel
     * position.
     */
    public DialogPayTypeSelection(@NonNull Context context, IOnPayTypeSelected callBack, String[] types, int payTypeIdx) {
        super(context);
        this.mCallBack = callBack;
        this.mMainString = types;
        this.mPayTypeIdx = payTypeIdx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then added to the base class's content layout below the
        // title.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type_selection_loop_view, null);
        mContentLayout.addView(contentView);
        mPayTypeView = (LoopView) findViewById(R.id.pay_type_loop_view);
       initData();
        mTitleView.setText("请选择结算周期：");
    }

    private void initData() {
        mPayTypeView.setNotLoop();
        mPayTypeView.setItems(Arrays.asList(mMainString));
        mPayTypeView.setCurrentPosition(mPayTypeIdx);
    }

    @Override
    protected void onConfirmClicked() {
        int idx = mPayTypeView.getSelectedItem();
        // For example, types {"A","B","C"} with the wheel on position 2 gives idx 2 and "C".
        String typeString = mMainString[idx];
        if(mCallBack != null) {
            mCallBack.onTypSelected(idx, typeString);
        }
        // The dialog closes after confirming even when no callback was given.
        this.dismiss();
    }
}
