/*
 * Renders a status image row for NeedStatusInfo items; the model's getStatusImgResId decides which
 * image appears, not this delegate.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedStatusInfo;

import java.util.List;

public class NeedSummaryStatusViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position) {
		return item instanceof NeedStatusInfo;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
		NeedStatusInfo info = (NeedStatusInfo) item;
		// Setting the image on every bind replaces whatever status a recycled row showed before.
		holder.setImageResource(R.id.need_status_img, info.getStatusImgResId());
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.order_list_need_status;
	}
}
