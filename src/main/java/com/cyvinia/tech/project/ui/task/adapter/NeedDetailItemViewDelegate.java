/*
 * Draws a need-detail row: size and count needed, expected workload, entry time, how many replies
 * await a choice, plus its end button. Every row shares the one listener given to the constructor.
 * Each row's click first stores that row's info in mCurrentInfo, so the listener can tell which
 * row was pressed.
 */
package com.cyvinia.tech.project.ui.task.adapter;

import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.DataModelBase;
import com.cyvinia.tech.project.datamodel.needmachine.NeedMachineReplayInfo;

import java.util.List;

public class NeedDetailItemViewDelegate implements ItemViewDelegate<DataModelBase> {

    private View.OnClickListener mOnNeedDetailDoneClick;
    /**
     * Row whose end button was pressed most recently; null until the first press.
     */
    public NeedMachineReplayInfo mCurrentInfo;
    public NeedDetailItemViewDelegate(View.OnClickListener listener) {
        mOnNeedDetailDoneClick = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.need_detail_info_item;
    }

    @Override
    public boolean isForViewType(DataModelBase item, int position) {
        return item instanceof NeedMachineReplayInfo;
    }

    @Override
    public void convert(ViewHolder holder, DataModelBase item, int position ,List<Object> payloads) {
        final NeedMachineReplayInfo info = (NeedMachineReplayInfo) item;

        holder.setText(R.id.need_detail_title, "需要" + info.size_name + " " + info.number + " 台");
        holder.setText(R.id.need_detail_total_work, "预计工作量： " + info.total + " " + info.unit_name);
        holder.setText(R.id.need_detail_start_time, "进场时间：" + info.start_time + " ");
        // A null reply list counts as zero and shows the no-quote text; e.g. 3 replies give a
        // count of 3 in the header text.
        int nCount = null == info.replay_order ? 0 : info.replay_order.size();
        if (0 == nCount)
            holder.setText(R.id.need_machine_count, "还没有机械报价");
        else
            holder.setText(R.id.need_machine_count, "待选择机械" + nCount + "台：");
        holder.setOnClickListener(R.id.btn_need_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the shared listener runs, because that listener reads this
                // field to know the row.
                mCurrentInfo = info;
                if (null != mOnNeedDetailDoneClick) {
                    mOnNeedDetailDoneClick.onClick(v);
                }
            }
        });
    }
}
