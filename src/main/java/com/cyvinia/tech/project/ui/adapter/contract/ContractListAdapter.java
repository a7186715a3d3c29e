/*
 * Binds each ContractSummaryInfo to a row showing its b_name, money and sign_time text, and sends
 * every row tap to one listener supplied by the caller.
 */
package com.cyvinia.tech.project.ui.adapter.contract;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;

import java.util.List;

public class ContractListAdapter extends CommonAdapter<ContractSummaryInfo> {
	private View.OnClickListener mOnItemClicker;

	public ContractListAdapter(Context context, List<ContractSummaryInfo> datas, View.OnClickListener onClicker) {
		super(context, R.layout.record_contract_info_view, datas);
		mOnItemClicker = onClicker;
	}

	@Override
	protected void convert(ViewHolder holder, ContractSummaryInfo item, int position, List<Object> payloads) {
		holder.setText(R.id.text_b_name, item.b_name);
		holder.setText(R.id.text_money, item.money);
		holder.setText(R.id.text_sign_date, item.sign_time);
		// The row view is tagged with its item before the shared listener is attached, so the
		// listener can read the tapped ContractSummaryInfo from the view's tag.
		holder.getConvertView().setTag(item);
		holder.getConvertView().setOnClickListener(mOnItemClicker);
	}
}
