/*
 * Shows a news list whose rows switch between a large-image and a small-image layout by item type,
 * and both delegates share the listener passed in.
 */
package com.cyvinia.tech.project.ui.adapter.news;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;

import java.util.List;

public class NewsListAdapter extends MultiItemTypeAdapter<NewsInfo> {
	View.OnClickListener mOnClicker = null;

	public NewsListAdapter(Context context, List<NewsInfo> datas, View.OnClickListener c) {
		super(context, datas);
		addItemViewDelegate(new SmallImageInfoViewDelegate(c));
		addItemViewDelegate(new BigImageInfoViewDelegate(c));
	}
}
