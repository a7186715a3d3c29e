/*
 * Binds a list row that shows how many machines can be chosen for a need, with a button that opens
 * the machine selection screen for that need. The adapter picks this delegate for any row whose
 * item is a NeedSelectionMachineInfo. convert then fills the count label and wires the button, and
 * getItemViewLayoutId supplies the row layout.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedSelectionMachineInfo;
import com.cyvinia.tech.project.ui.task.ActivityMachineReplay;

import java.util.List;

public class NeedDetailMachineSelectionViewDelegate implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedSelectionMachineInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final NeedSelectionMachineInfo info = (NeedSelectionMachineInfo)entity;
        // The count goes into a fixed label, and a count of zero still shows the row.
        holder.setText(R.id.text_tv_count,"共有 "+info.mSelectionCount+" 机械可选择");

        holder.setOnClickListener(R.id.btn_to_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = MainApplication.getInstance().currentActivity();
                Intent intent = new Intent(activity, ActivityMachineReplay.class);
                intent.putExtra("ActivityMachineReplay.needid",info.need_id);
                // Started for a result with request code 101, so the reply arrives in whichever
                // activity was current when the button was tapped.
                activity.startActivityForResult(intent, 101);
            }
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_need_machine_selection_button;
    }
}
