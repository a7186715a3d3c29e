/*
 * Renders the add-new row for EmptyDataModel items and forwards a tap on its button to the shared
 * callback's onNew, doing nothing when no callback was given.
 */
package com.cyvinia.tech.project.ui.appointment.adapter;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.EmptyDataModel;

import java.util.List;

public class NewButtonViewDelegate implements ItemViewDelegate<Object> {

    private NeedMachineSelectionAdapter.IOnActionCallBack mCallBack;

    private Context mContext;

    public NewButtonViewDelegate(Context context, NeedMachineSelectionAdapter.IOnActionCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any EmptyDataModel instance matches, so where the button appears depends on where that
        // item is placed in the list.
        return item instanceof EmptyDataModel;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.machine_selection_add_new_button;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position, List<Object> payloads) {
        // The listener is set again on every bind and ignores the item and position, so each add
        // row behaves the same wherever it sits in the list.
        holder.setOnClickListener(R.id.btn_new_machine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack) {
                    mCallBack.onNew();
                }
            }
        });
    }
}
