/*
 * Renders a project header row showing the name of a ProjectInfo item.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.project.ProjectInfo;

import java.util.List;

public class ProjectInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof ProjectInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        final ProjectInfo info = (ProjectInfo) item;

        // The separator is hidden only at position 0, so a divider appears above every project
        // header except one at the very top of the list.
        holder.setVisible(R.id.sepeate_view, position != 0);

        holder.setText(R.id.project_name, info.project_name);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_list_project_info_layout;
    }
}
