/*
 * Builds the machine-selection list adapter over a mixed list of entries and an add-button item,
 * registering one delegate per item type and giving both the same action callback.
 */
package com.cyvinia.tech.project.ui.appointment.adapter;

import android.content.Context;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;
import com.cyvinia.tech.project.datamodel.NeedMachineInfo;

import java.util.List;

public class NeedMachineSelectionAdapter extends MultiItemTypeAdapter<Object> {

    public interface IOnActionCallBack {
        void onChange(NeedMachineInfo info);
        void onDelete(NeedMachineInfo info);
        /**
         * Fired by the add-button row, unlike the other two, which receive the affected entry.
         */
        void onNew();
    }

    private IOnActionCallBack mCallBack;


    public NeedMachineSelectionAdapter(Context context, List<Object> dataList, IOnActionCallBack callBack) {
        super(context, dataList);

        mCallBack = callBack;

        addItemViewDelegate(new NeedMachineInfoViewDelegate(context, mCallBack));
        addItemViewDelegate(new NewButtonViewDelegate(context, mCallBack));
    }

}
