/*
 * Binds a need's status row: an image picked from the status and a line giving the count of
 * working machines. That line appears only when the status code is 2 and at least one machine is
 * working. Tapping it opens the screen listing working machine status for the need.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedStatusInfo;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementAllWorkMachineStatus;

import java.util.List;

public class NeedDetailStatusViewDelegate implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedStatusInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final NeedStatusInfo status = (NeedStatusInfo)entity;
        // Hidden first so that a reused row bound to another status does not keep showing an old
        // count.
        holder.setVisible(R.id.status_extend_tv,false);
        holder.setImageResource(R.id.need_status_img,status.getStatusImgResId());

        if(status.mStatus == 2 && status.work_count > 0)
        {
            holder.setVisible(R.id.status_extend_tv,true);
            holder.setText(R.id.status_extend_tv,"施工中机械 "+status.work_count+" 台");
        }

        // The listener is set on every bind, but the line can only be tapped when the condition
        // above made it visible.
        holder.setOnClickListener(R.id.status_extend_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                Intent intent = new Intent(activity,ActivityRequirementAllWorkMachineStatus.class);
                intent.putExtra(ActivityRequirementAllWorkMachineStatus.MACHINE_STATUS_NEEDID,status.need_id);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_need_status;
    }
}
