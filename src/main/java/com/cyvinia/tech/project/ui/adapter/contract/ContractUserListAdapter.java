/*
 * Binds each NeedUserInfo to a row showing the user's name and phone, and every row shares one
 * click listener supplied by the caller.
 */
package com.cyvinia.tech.project.ui.adapter.contract;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.NeedUserInfo;

import java.util.List;

public class ContractUserListAdapter extends CommonAdapter<NeedUserInfo> {
	private View.OnClickListener mOnClicker;

	public ContractUserListAdapter(Context context, List<NeedUserInfo> datas, View.OnClickListener oc) {
		super(context, R.layout.contract_user_info_item, datas);
		mOnClicker = oc;
	}

	@Override
	protected void convert(ViewHolder holder, NeedUserInfo item, int position, List<Object> payloads) {
		holder.setText(R.id.user_name, item.user_name);
		holder.setText(R.id.user_phone, item.user_phone);
		// Tagging the row with its item lets the single shared listener tell which user was
		// tapped; the tag is rewritten on each bind because rows are recycled.
		holder.getConvertView().setTag(item);
		holder.getConvertView().setOnClickListener(mOnClicker);
	}
}
