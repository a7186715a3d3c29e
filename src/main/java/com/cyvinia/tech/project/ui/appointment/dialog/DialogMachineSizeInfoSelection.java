/*
 * Bottom sheet with two non-looping wheels, one for the main machine type and one for its sizes,
 * both preset from the MachineSizeInfo passed in. Turning the main wheel reloads the size wheel
 * from that type's menu and moves it back to the first entry. On confirm, the main index is
 * written into the MachineTypeGroup, and the size is then read from the group's sub-menu at the
 * size wheel's position and passed to the callback.
 */
package com.cyvinia.tech.project.ui.appointment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.solrevik.comlib.android.widget.loopview.OnItemSelectedListener;
import com.renralia.common.machine.datamodel.MachineSizeInfo;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogFromBottomBase;

import java.util.List;

public class DialogMachineSizeInfoSelection extends DialogFromBottomBase {

    private MachineTypeGroup mTypeGroup;
    private LoopView        mMainType;
    private LoopView        mSubType;
    private Context         mContext;
    private IOnMachineSizeSelectInterface    mCallBcak;
    private MachineSizeInfo mSizeInfo;

    /**
     * The size argument must not be null, since initData reads its id and name.
     */
    public DialogMachineSizeInfoSelection(@NonNull Context context, MachineTypeGroup group, IOnMachineSizeSelectInterface callBack, MachineSizeInfo size) {
        super(context);
        mTypeGroup = group;
        mSizeInfo = size;
        mCallBcak = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated wheels go into the base dialog's content layout, under its title view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_machine_selection_loop_view, null);
        mContentLayout.addView(contentView);
        mMainType = (LoopView)this.findViewById(R.id.main_machine_type);
        mSubType = (LoopView)this.findViewById(R.id.sub_machine_type);
        initData();
        mTitleView.setText("请选择机械型号：");
    }

    private void initData(){
        mMainType.setNotLoop();
        mSubType.setNotLoop();
        List<String> list = mTypeGroup.getTypeStringList();
        mMainType.setItems(list);
        // The main wheel starts on the type that contains the current size id.
        int index = mTypeGroup.getMainIndexOfSizeID(mSizeInfo.getSize_id());
        mMainType.setCurrentPosition(index);

        mMainType.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onNewTypeSelected(index);
            }
        });

        List<String> subTypes = mTypeGroup.getSizeStringList();
        mSubType.setItems(subTypes);
        // If the current size name is not in the list, the size wheel falls back to its first
        // entry.
        int sizeIndex = subTypes.indexOf(mSizeInfo.getName());
        if (sizeIndex < 0){
            sizeIndex = 0;
        }
        mSubType.setCurrentPosition(sizeIndex);
    }

    private void onNewTypeSelected(int index){
        List<String> subTypes = mTypeGroup.getMenuByIndex(index).getSizeStringList();
        mSubType.setItems(subTypes);
        // Reset to the first entry because the old position may be past the end of the new,
        // shorter list.
        mSubType.setCurrentPosition(0);
    }

    @Override
    protected void onConfirmClicked() {
        int main = mMainType.getSelectedItem();
        int sub = mSubType.getSelectedItem();
        // This must run before getmSubMenu so the sub-menu belongs to the chosen main type, and
        // the size wheel index then points into that sub-menu's size list.
        mTypeGroup.setSelectedIdx(main);
        MachineSizeInfo size = mTypeGroup.getmSubMenu().getSize().get(sub);
        if (mCallBcak != null){
            mCallBcak.onSizeSelected(size);
        }

        dismiss();
    }

    public interface IOnMachineSizeSelectInterface{
        public void onSizeSelected(MachineSizeInfo info);
    }
}
