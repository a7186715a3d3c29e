/*
 * Renders a machine owner row for IdleMachineRepsone items, showing the owner's real name, phone
 * number and how many machines they have.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.response.recordmode.IdleMachineRepsone;

import java.util.List;

public class MachineOwnerInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof IdleMachineRepsone;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        final IdleMachineRepsone info = (IdleMachineRepsone) item;

        holder.setText(R.id.user_name, info.truename);
        holder.setText(R.id.user_phone, info.phone);
        // The count is wrapped in "共" and "台设备", so a machine_num of 3 is shown as "共3台设备" (3
        // devices in total).
        holder.setText(R.id.user_device_count, "共" + info.machine_num + "台设备");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_machine_machine_user_layout;
    }
}
