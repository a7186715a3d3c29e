/*
 * Renders a fixed separator line for CommonLineSeperateInfo items; the row is defined entirely by
 * its layout, so binding sets nothing.
 */
package com.cyvinia.tech.project.ui.adapter.common;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.common.CommonLineSeperateInfo;

import java.util.List;

/**
 * 分割线区域
 */
public class CommonLineSeperateViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position){
		return item instanceof CommonLineSeperateInfo;
	}

	/**
	 * There is nothing to bind, because this view reads no fields from the item.
	 */
	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads){

	}

	@Override
	public int getItemViewLayoutId(){
		return R.layout.common_list_line_seperate_view;
	}
}
