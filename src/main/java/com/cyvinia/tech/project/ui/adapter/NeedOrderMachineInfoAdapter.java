/*
 * Shows a list of MachineOfferInfo orders as rows, reusing rows through a ViewHolder kept in the
 * row tag. Unlike NeedOfferMachineInfoAdapter, it always shows the agreed money, workinmoney and
 * workoutmoney and has no winner, title or yijia branch. Tapping the underlined machine name opens
 * ActivityMachineInfoView with the machine id, and tapping the jxzj thumbnail opens
 * DialogBigImageShow.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.MachineOfferInfo;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeedOrderMachineInfoAdapter extends BaseAdapter
{
	/**
	 * Held by reference, shared with the caller; it must not be null, and changes show only after
	 * notifyDataSetChanged.
	 */
	private List<MachineOfferInfo> mList;
	private Activity mContext;
	
	public NeedOrderMachineInfoAdapter(Activity context, List<MachineOfferInfo> list)
	{
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id equals the position, so it is not stable across insertions or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Inflation and the view lookups happen only for a new row; a recycled row takes its
		// holder from the tag.
		if(null == convertView)
		{
			convertView = mContext.getLayoutInflater().inflate(R.layout.requirement_argue_order_machine_list_item, null);
			holder = new ViewHolder();
			holder.mOrderNum = (TextView) convertView.findViewById(R.id.order_id_tv);
			holder.mIdx = (TextView) convertView.findViewById(R.id.tv_idx);
			holder.mName = (TextView) convertView.findViewById(R.id.machine_replay_true_name);
			holder.mMachineInfo = (TextView) convertView.findViewById(R.id.machine_replay_machine_id);
			holder.mWorkinMoney = (TextView) convertView.findViewById(R.id.machine_replay_work_in_money);
			holder.mWorkoutMoney = (TextView) convertView.findViewById(R.id.machine_replay_work_out_money);
			holder.mWorkMoney = (TextView) convertView.findViewById(R.id.machine_replay_punche_money);
			holder.mJxzj = (ImageView) convertView.findViewById(R.id.machine_jxzj);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the listeners capture this item; each bind replaces the listeners, so a reused
		// row acts on the current item.
		final MachineOfferInfo info = mList.get(position);
		holder.mOrderNum.setText("订单编号：" + info.getOrder_num());
		// The index is 1-based: position 0 shows "1".
		holder.mIdx.setText("" + (position + 1));
		holder.mName.setText(info.getM_username());
		// Wrapping the name in <u> renders it underlined; a null name would show the text "null".
		holder.mMachineInfo.setText(Html.fromHtml("<u>" + info.getMachinename() + "</u>"));
		// The price reads as the amount formatted by StringExt.get10ThousandValue, then a slash,
		// then the unit name, followed by the entry fee (进场费) and exit fee (退场费) from the agreed
		// fields.
		holder.mWorkMoney.setText(StringExt.get10ThousandValue(info.getMoney()) + "/" + info.getUnit_name());
		holder.mWorkinMoney.setText("进场费：" + StringExt.get10ThousandValue(info.getWorkinmoney()));
		holder.mWorkoutMoney.setText("退场费：" + StringExt.get10ThousandValue(info.getWorkoutmoney()));

		holder.mMachineInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, ActivityMachineInfoView.class);
				// The key must match the literal string the receiving activity reads.
				intent.putExtra("ActivityMachineInfoView.machine_id", info.getMachineid());
				mContext.startActivity(intent);
			}
		});

		// Rebuilt on each bind; the default machine icon is shown while loading and on failure.
		ImageOptions options = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_main_machine_default)
				.setFailureDrawableId(R.mipmap.ic_main_machine_default)
				.build();

		x.image().bind(holder.mJxzj, info.getJxzj_thumb(),options);
        // jxzj dialog
        holder.mJxzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBigImageShow dialog = new DialogBigImageShow(mContext ,info.getJxzj_thumb() ,info.getJxzj());
                dialog.show();
            }
        });		
		
		return convertView;
	}
	
	/**
	 * The fields are filled once when a row is inflated and used without null checks, so every id
	 * must exist in the order row layout.
	 */
	static class ViewHolder
	{
		public TextView  mOrderNum;
		public TextView  mName;
		public TextView  mIdx;
		public TextView  mMachineInfo;
		public TextView  mWorkinMoney;
		public TextView  mWorkoutMoney;
		public TextView  mWorkMoney;
        public ImageView mJxzj;
	}
}
