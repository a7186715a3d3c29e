/*
 * Renders the row for NeedSelectionMachineInfo items as a count badge plus a select button. The
 * button opens ActivityMachineReplay, and a tap elsewhere on the row opens
 * ActivityRequirementDetail. Both carry the item's need_id and are started for a result with
 * request code 101 from the activity MainApplication reports as current.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedSelectionMachineInfo;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;
import com.cyvinia.tech.project.ui.task.ActivityMachineReplay;

import java.util.List;

public class NeedMachineSelectionViewDelegate implements ItemViewDelegate<Object> {
	@Override
	public boolean isForViewType(Object item, int position) {
		return item instanceof NeedSelectionMachineInfo;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
		final NeedSelectionMachineInfo info = (NeedSelectionMachineInfo) item;
		// Concatenating with an empty string turns the count into text, so a count of 3 becomes
		// "3".
		holder.setText(R.id.text_tv_count, "" + info.mSelectionCount);
		// bringToFront moves the count view to the top of its parent's drawing order, so siblings
		// declared after it cannot cover it.
		holder.getView(R.id.text_tv_count).bringToFront();

		holder.setOnClickListener(R.id.btn_to_select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is looked up at tap time rather than captured at bind time, so the
				// result returns to whichever activity is current when the user taps.
				Activity ctx = MainApplication.getInstance().currentActivity();
				Intent i = new Intent(ctx, ActivityMachineReplay.class);
				i.putExtra("ActivityMachineReplay.needid", info.need_id);
				ctx.startActivityForResult(i, 101);
			}
		});

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity ctx = MainApplication.getInstance().currentActivity();
				Intent i = new Intent(ctx, ActivityRequirementDetail.class);
				i.putExtra("ActivityRequirementDetail.need_detail_id", info.need_id);
				ctx.startActivityForResult(i, 101);
			}
		});
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.order_list_need_machine_selection_button;
	}
}
