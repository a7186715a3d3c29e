/*
 * Binds one machine order under a need: summary, reply info, start time, estimated total with
 * unit, and machine spec. The reply layout shows only when the order's status is 0, and the
 * end-argue button only when it is 5. Tapping that button passes the order to the callback from
 * the adapter.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;

import java.util.List;

public class OrderMachineDetailViewDelegate implements ItemViewDelegate<Object> {

    /**
     * Package-private callback. Null is allowed and makes the end-argue button do nothing.
     */
    RequireDetailAdapter.IOnEndArgueInterface mOnEndArgue;

    public OrderMachineDetailViewDelegate(RequireDetailAdapter.IOnEndArgueInterface listener) {
        mOnEndArgue = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof OrderMachineSummaryInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final OrderMachineSummaryInfo info = (OrderMachineSummaryInfo)entity;

        holder.setText(R.id.need_machine_summary,info.getOrderSummary());
        holder.setText(R.id.need_machine_reply_info,info.getOrderSubInfo());

        holder.setText(R.id.order_detail_start_time,"进场时间： "+info.start_time);

        // Total and unit are joined with a space, so a total of 30 with unit "m" shows "30 m"
        // after the label.
        holder.setText(R.id.order_detail_total_num,"预估总工作量： "+info.total+" "+info.unit_name );

        holder.setText(R.id.order_detail_machine_norm,"机械规格： "+info.norm);

        holder.setVisible(R.id.need_machine_replay_layout,false);
        holder.setVisible(R.id.order_detail_end_argue,false);
        // Visibility follows the status directly, so for any status other than 0 or 5 neither view
        // shows.
        holder.setVisible(R.id.need_machine_replay_layout, info.status == 0);
        holder.setVisible(R.id.order_detail_end_argue, info.status == 5);
        holder.setOnClickListener(R.id.order_detail_end_argue, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnEndArgue != null){
                    mOnEndArgue.onEndArgue(info);
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_need_require_detail_layout;
    }
}
