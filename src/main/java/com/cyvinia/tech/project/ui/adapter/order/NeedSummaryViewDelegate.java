/*
 * Draws a need's summary row: a name line with an inline arrow and an optional tag icon, a
 * numbered badge, and action buttons chosen by status_action. convert first hides every action
 * view and then shows only what the status allows, so recycled rows never keep another item's
 * buttons. Row and button taps resolve the current activity through MainApplication when tapped.
 * Delete taps go to the constructor's listener.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.CenterImageSpan;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;
import com.cyvinia.tech.project.ui.appointment.ActivityNewAppointment;
import com.cyvinia.tech.project.ui.project.ActivityNeedStatementList;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;

import java.util.List;

public class NeedSummaryViewDelegate implements ItemViewDelegate<Object> {
	/**
	 * This listener receives delete taps only; when it is null, delete does nothing.
	 */
	private View.OnClickListener mOnDeleteClicker;

	public NeedSummaryViewDelegate(View.OnClickListener oc) {
		mOnDeleteClicker = oc;
	}

	@Override
	public boolean isForViewType(Object item, int position) {
		return item instanceof NeedSummaryInfo;
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
		final NeedSummaryInfo info = (NeedSummaryInfo) item;
		holder.setText(R.id.need_name, getNameWithRightArrow(holder.getConvertView().getContext(), info));

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity ctx = MainApplication.getInstance().currentActivity();
				Intent i = new Intent(ctx, ActivityRequirementDetail.class);
				i.putExtra("ActivityRequirementDetail.need_detail_id", info.need_id);
				ctx.startActivityForResult(i, 101);
			}
		});

		holder.setVisible(R.id.btn_to_statementlist, false);
		holder.setVisible(R.id.btn_to_edit, false);
		holder.setVisible(R.id.action_view_layout, false);
		holder.setVisible(R.id.btn_to_delete, false);
		// The statement-list button appears for status_action 2, 3 or 5 only when statement_num is
		// positive; for example, status 3 with 0 statements leaves the action area hidden.
		if ((info.status_action == 2 || info.status_action == 3 || info.status_action == 5)
				&& info.statement_num > 0) {
			holder.setVisible(R.id.action_view_layout, true);
			holder.setVisible(R.id.btn_to_statementlist, true);
			holder.setOnClickListener(R.id.btn_to_statementlist, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity ctx = MainApplication.getInstance().currentActivity();
					Intent i = new Intent(ctx, ActivityNeedStatementList.class);
					i.putExtra(ActivityNeedStatementList.NEED_ID, info.need_id);
					ctx.startActivity(i);
				}
			});
		}

		// Status 1 shows edit and delete together, and because it never overlaps the 2, 3 or 5
		// branch, the two button groups never appear together.
		if (info.status_action == 1) {
			holder.setVisible(R.id.action_view_layout, true);
			holder.setVisible(R.id.btn_to_edit, true);
			holder.setOnClickListener(R.id.btn_to_edit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity act = MainApplication.getInstance().currentActivity();
					Intent i = new Intent(act, ActivityNewAppointment.class);
					i.putExtra("ActivityNewAppointment.need_detail_id", info.need_id);
					act.startActivity(i);
				}
			});

			holder.setVisible(R.id.btn_to_delete, true);
			holder.setOnClickListener(R.id.btn_to_delete, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnDeleteClicker != null) {
						// The need_id is passed through the clicked view's tag, which is set only
						// when a listener exists.
						v.setTag(info.need_id);
						mOnDeleteClicker.onClick(v);
					}
				}
			});
		}

		TextView tvOrderNum = (TextView) holder.getView(R.id.need_num);
		// Values below 10 show a digit image as the background with empty text, so 4 uses
		// ic_num_4; 12 shows the text "12" on a generic badge. Values of 0 or less also take this
		// branch and get ic_num_1.
		if (info.order_num < 10) {
			tvOrderNum.setText("");
			tvOrderNum.setBackgroundResource(getResId(info.order_num));
		} else {
			tvOrderNum.setText("" + info.order_num);
			tvOrderNum.setBackgroundResource(R.drawable.num_background_drawable);
		}
	}

	/**
	 * Replaces the "[>]" marker with an arrow image and, for type 1, replaces the bracketed tag
	 * with a status icon. For example, need_name "Pump" with type 0 gives "Pump [>] ", and the
	 * arrow span covers indices 5 to 8. Both positions come from indexOf, so the first match
	 * anywhere wins, including one inside the name.
	 */
	private SpannableString getNameWithRightArrow(Context ctx, NeedSummaryInfo info) {
		String recorShowModel = "";
		if (info.type == 1) {
			recorShowModel = "[\u8bb0\u8d26]";
		}
		String text = info.need_name + " " + "[>]" + " " + recorShowModel;
		SpannableString ss = new SpannableString(text);
		Drawable rightArrowDrawable = ctx.getResources().getDrawable(R.mipmap.ic_right_arrow);
		// Bounds must be set before the drawable is wrapped in a span, otherwise it has zero size;
		// intrinsic size keeps the icon at its natural dimensions.
		rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getIntrinsicWidth(), rightArrowDrawable.getIntrinsicHeight());
		CenterImageSpan imgSpan = new CenterImageSpan(rightArrowDrawable, ImageSpan.ALIGN_BASELINE);
		int start = text.indexOf("[>]");
		int end = start + "[>]".length();
		ss.setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		// Only type 1 sets a tag, so the second span is skipped when the tag string is empty.
		if (!"".equals(recorShowModel)) {
			Drawable tagDrawable = ctx.getResources().getDrawable(R.mipmap.ic_record_status_img);
			tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
			imgSpan = new CenterImageSpan(tagDrawable, ImageSpan.ALIGN_BASELINE);
			start = text.indexOf(recorShowModel);
			end = start + recorShowModel.length();
			ss.setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return ss;
	}

	/**
	 * Appends six spaces and covers the third-last and second-last characters with the arrow; for
	 * "Ab" the text is 8 long and the span runs from 5 to 7.
	 */
	private SpannableString getNameSpannableString(Context ctx, String name) {
		String str = name + "      ";
		SpannableString sp = new SpannableString(str);
		Drawable drawable = ctx.getResources().getDrawable(R.mipmap.ic_right_arrow);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		CenterImageSpan imgSpan = new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		sp.setSpan(imgSpan, str.length() - 3, str.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * Maps 1 through 9 to their digit images; any other value, including 0 or a negative number,
	 * falls through to ic_num_1.
	 */
	private int getResId(int num) {
		switch (num) {
			case 1:
				return R.mipmap.ic_num_1;
			case 2:
				return R.mipmap.ic_num_2;
			case 3:
				return R.mipmap.ic_num_3;
			case 4:
				return R.mipmap.ic_num_4;
			case 5:
				return R.mipmap.ic_num_5;
			case 6:
				return R.mipmap.ic_num_6;
			case 7:
				return R.mipmap.ic_num_7;
			case 8:
				return R.mipmap.ic_num_8;
			case 9:
				return R.mipmap.ic_num_9;
		}

		return R.mipmap.ic_num_1;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.order_list_need_summary_layout;
	}
}
