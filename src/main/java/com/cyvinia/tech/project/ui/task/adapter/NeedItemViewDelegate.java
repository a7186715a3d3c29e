/*
 * Draws the single title row at the top of the list, matched by MachineReplyItemTitle, and shows
 * only the need name even though the activity also fills the id, work condition and demand.
 */
package com.cyvinia.tech.project.ui.task.adapter;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.DataModelBase;
import com.cyvinia.tech.project.ui.task.data.MachineReplyItemTitle;

import java.util.List;

public class NeedItemViewDelegate implements ItemViewDelegate<DataModelBase> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.need_detail_summary_info_item;
    }

    @Override
    public boolean isForViewType(DataModelBase item, int position) {
        return item instanceof MachineReplyItemTitle;
    }

    @Override
    public void convert(ViewHolder holder, DataModelBase item, int position ,List<Object> payloads) {
        MachineReplyItemTitle titleInfo = (MachineReplyItemTitle)item;
        holder.setText(R.id.need_work_need_name, titleInfo.need_name);
    }
}
