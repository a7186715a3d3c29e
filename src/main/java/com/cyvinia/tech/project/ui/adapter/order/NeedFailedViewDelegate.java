/*
 * Renders a row for NeedCheckFailedInfo items that shows the item's failedMsg text, and
 * OrderListAdapter registers it as one of its delegates.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedCheckFailedInfo;

import java.util.List;

public class NeedFailedViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position){
		return item instanceof NeedCheckFailedInfo;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
		// The cast relies on isForViewType having matched this item as NeedCheckFailedInfo.
		NeedCheckFailedInfo info = (NeedCheckFailedInfo) item;
		holder.setText(R.id.failed_msg, info.failedMsg);

	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.order_list_need_failed_view;
	}
}
