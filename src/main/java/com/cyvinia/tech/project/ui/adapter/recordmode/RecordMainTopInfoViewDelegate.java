/*
 * Shows the project name and need name of a RecordManagerMainInfo item in the record screen's
 * header layout.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.RecordManagerMainInfo;

import java.util.List;

public class RecordMainTopInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof RecordManagerMainInfo);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
        // The cast relies on isForViewType having matched the item. Any other class reaching
        // convert would throw ClassCastException here.
        RecordManagerMainInfo mainInfo = (RecordManagerMainInfo)o;

        holder.setText(R.id.project_name, mainInfo.project_name);
        holder.setText(R.id.need_name, mainInfo.need_name);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.record_manager_top_view;
    }
}
