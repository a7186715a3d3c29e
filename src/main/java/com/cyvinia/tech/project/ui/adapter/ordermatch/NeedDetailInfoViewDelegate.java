/*
 * Renders a need detail header for IdleInfo items, showing the size name followed by how many
 * machines the item lists.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.IdleInfo;

import java.util.List;

public class NeedDetailInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof IdleInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        // The count comes from machine_list.size(), so a size_name of "20t" with three entries
        // reads "20t 3台"; a null machine_list would throw here.
        final IdleInfo info = (IdleInfo) item;

        //规格名称 + 台数
        holder.setText(R.id.need_detail_size_name, info.size_name + " " + info.machine_list.size() + "台");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_machine_need_detail_layout;
    }
}
