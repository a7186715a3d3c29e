/*
 * Builds the order list adapter on top of CommonStyleAdapter's separator delegates and adds one
 * delegate per order-list row model, so a single mixed list can hold summaries, status rows, empty
 * hints and more. The first listener reaches only NeedSummaryViewDelegate, where it handles
 * deletes; the second goes to NeedDetailRecordModeViewDelegate.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import android.content.Context;
import android.view.View;

import com.cyvinia.tech.project.ui.adapter.common.CommonStyleAdapter;
import com.cyvinia.tech.project.ui.requireddetail.detailadapter.NeedDetailRecordModeViewDelegate;

import java.util.List;

public class OrderListAdapter extends CommonStyleAdapter {
	public OrderListAdapter(Context context, List<Object> datas, View.OnClickListener oc, View.OnClickListener onClicker) {
		super(context, datas);
		addItemViewDelegate(new NeedSummaryViewDelegate(oc));
		addItemViewDelegate(new OrderMachineSummaryViewDelegate());
		addItemViewDelegate(new ProjectInfoViewDelegate());
		addItemViewDelegate(new EmptyViewDelegate());
		addItemViewDelegate(new NeedSummaryStatusViewDelegate());
		addItemViewDelegate(new NeedMachineSelectionViewDelegate());
		addItemViewDelegate(new NeedFailedViewDelegate());
		addItemViewDelegate(new NeedDetailRecordModeViewDelegate(onClicker));
	}
}
