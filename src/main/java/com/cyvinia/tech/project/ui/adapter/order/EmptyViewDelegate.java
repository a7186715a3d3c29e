/*
 * Renders a message row for EmptyDataModel items, so an empty result appears as a list entry whose
 * text comes from the model.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.EmptyDataModel;

import java.util.List;

/**
 * 空数据提示view
 */
public class EmptyViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position){
		return item instanceof EmptyDataModel;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads){
		EmptyDataModel info = (EmptyDataModel) item;
		// The text is read from the item on each bind, so different empty states can show
		// different messages in the same layout.
		holder.setText(R.id.empty_msg, info.mEmptyString);
	}

	@Override
	public int getItemViewLayoutId(){
		return R.layout.item_empty_view;
	}
}
