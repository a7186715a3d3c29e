/*
 * Renders a separator row for CommonAreaSeperateInfo items and shows or hides the inner line
 * according to that item's own flag.
 */
package com.cyvinia.tech.project.ui.adapter.common;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.common.CommonAreaSeperateInfo;

import java.util.List;

/**
 * 分割区域，可选显示分割线
 */
public class CommonAreaSeperateViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position){
		// The instanceof check is what lets the cast in convert hold for items routed to this
		// delegate.
		return item instanceof CommonAreaSeperateInfo;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads){
		CommonAreaSeperateInfo info = (CommonAreaSeperateInfo) item;
		// Visibility is set on every bind, so a recycled row never keeps the previous item's line
		// state.
		holder.setVisible(R.id.seperate_line_view, info.withSeperate);
	}

	@Override
	public int getItemViewLayoutId(){
		return R.layout.common_list_area_seperate_view;
	}
}
