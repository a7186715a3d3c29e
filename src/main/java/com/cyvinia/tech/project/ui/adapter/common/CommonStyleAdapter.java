/*
 * Builds a multi-type list adapter that can already draw both separator item types, so subclasses
 * only add their own delegates on top.
 */
package com.cyvinia.tech.project.ui.adapter.common;

import android.content.Context;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;

import java.util.List;

public class CommonStyleAdapter extends MultiItemTypeAdapter<Object> {
	public CommonStyleAdapter(Context context, List<Object> datas) {
		super(context, datas);
		addItemViewDelegate(new CommonAreaSeperateViewDelegate());
		addItemViewDelegate(new CommonLineSeperateViewDelegate());
	}
}
