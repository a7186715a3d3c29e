/*
 * Bottom sheet with one non-looping wheel of measurement unit names, preset to the unit whose id
 * matches the one passed in. On confirm, the UnitInfo at the wheel's position is passed to the
 * callback and the dialog closes.
 */
package com.cyvinia.tech.project.ui.appointment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.renralia.common.machine.datamodel.UnitInfo;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogFromBottomBase;

import java.util.ArrayList;
import java.util.List;

public class DialogWorkUnitSelection extends DialogFromBottomBase {     //计量单位选择

    private LoopView    mUnitView;
    private IOnWorkUnitSelectionInterface   mCallBack;
    private List<UnitInfo>                          mList;
    /**
     * This is a unit id compared with getUnit_id, not a list position.
     */
    private int                             mSelectedUnit;

    public DialogWorkUnitSelection(@NonNull Context context, IOnWorkUnitSelectionInterface callBack, List<UnitInfo> list, int selectedUnit) {
        super(context);
        mCallBack = callBack;
        mList = list;
        mSelectedUnit = selectedUnit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wheel layout and view id are shared with the payment type picker.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type_selection_loop_view, null);
        mContentLayout.addView(contentView);
        mUnitView = (LoopView)this.findViewById(R.id.pay_type_loop_view);
        initData();
        mTitleView.setText("请选择计量单位：");
    }

    private void initData(){
        mUnitView.setNotLoop();

        List<String> stringList = new ArrayList<>();
        // Stays at 0 when no unit id matches; if several match, the last one wins.
        int index = 0;
        for (int i = 0; i < mList.size(); i++){
            UnitInfo info = mList.get(i);
            if (info.getUnit_id() == mSelectedUnit){
                index = i;
            }
            stringList.add(info.getName());
        }

        // Names are added in the same order as mList, so a wheel position maps straight back to
        // its UnitInfo.
        mUnitView.setItems(stringList);
        mUnitView.setCurrentPosition(index);
    }

    @Override
    protected void onConfirmClicked() {
        int selected = mUnitView.getSelectedItem();
        if (mCallBack != null){
            mCallBack.onUnitSelected(mList.get(selected));
        }
        dismiss();
    }

    public interface IOnWorkUnitSelectionInterface{
        public void onUnitSelected(UnitInfo selected);
    }
}
