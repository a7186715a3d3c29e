/*
 * Binds a list of work log records to rows, each with an optional header of start time, end time
 * and amount, a vertical list of action entries, and an optional footer with a reason. getView
 * reuses a recycled row's ViewHolder for the fixed parts and rebuilds the action entries from
 * scratch on every bind.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.WorkActionLog;
import com.cyvinia.tech.project.datamodel.WorkLogStatus;

import java.util.List;

public class SingleMachineWorkAdapter extends BaseAdapter {


    List<WorkActionLog> mList;
    private Activity mContext;
    private String mUnit;

    /**
     * The unit argument is ignored.
     */
    public SingleMachineWorkAdapter(Activity context, List<WorkActionLog> model, int unit) {
        this.mContext = context;
        this.mList = model;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.single_machine_work_log_list_item, null);
            holder = new ViewHolder();

            // The holder caches only the fixed views; the action entries are not cached because
            // their count differs per record.
            holder.mTopView = convertView.findViewById(R.id.top_info_layout);
            holder.mStartTimeView = (TextView) convertView.findViewById(R.id.work_detail_start_time);
            holder.mEndTimeView = (TextView) convertView.findViewById(R.id.work_detail_end_time);
            holder.mWorkNumView = (TextView) convertView.findViewById(R.id.work_detail_work_num);

            holder.mContentView = (LinearLayout) convertView.findViewById(R.id.detail_info_layout);

            holder.mBottomView = convertView.findViewById(R.id.bottom_info_layout);
            holder.mBottomReason = (TextView) convertView.findViewById(R.id.reason_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkActionLog workActionLog = mList.get(position);

        // Visibility is set in both branches so a recycled row never keeps the previous record's
        // footer state.
        if(StringExt.isNullOrEmpty(workActionLog.reason)) {
            holder.mBottomView.setVisibility(View.GONE);
        } else {
            holder.mBottomView.setVisibility(View.VISIBLE);
            holder.mBottomReason.setText(workActionLog.getReason());
        }

        // The header needs both times: a record with only a start time hides it entirely.
        if(StringExt.isNullOrEmpty(workActionLog.start_time) || StringExt.isNullOrEmpty(workActionLog.end_time)) {
            holder.mTopView.setVisibility(View.GONE);
        } else {
            holder.mTopView.setVisibility(View.VISIBLE);
            holder.mStartTimeView.setText(workActionLog.getStart_time());
            holder.mEndTimeView.setText(workActionLog.getEnd_time());
            holder.mWorkNumView.setText(workActionLog.getNum() + (mUnit == null ? "" : mUnit));
        }

        // Cleared first because a recycled row still holds the previous record's entries, which
        // would otherwise pile up under the new ones.
        holder.mContentView.removeAllViews();
        int count = workActionLog.actions.size();
        for (int i = 0; i < count; i++) {
            WorkLogStatus status = workActionLog.actions.get(i);
            // Each action gets a freshly inflated entry, so the hiding and colouring below start
            // from the layout defaults and need no reset.
            View entryView = mContext.getLayoutInflater().inflate(R.layout.single_machine_work_log_single_item, null);

            TextView timeView = (TextView) entryView.findViewById(R.id.item_detail_time);
            TextView nameView = (TextView) entryView.findViewById(R.id.item_detail_name);
            TextView statusView = (TextView) entryView.findViewById(R.id.item_detail_status);

            timeView.setText(status.getTime());
            if(StringExt.isNullOrEmpty(status.getName())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(status.getName());
            }
            statusView.setText(status.getDesc());

            // Actions of type 1 get sandy brown status and name text; all others keep the layout's
            // colour.
            if(status.getType() == 1) {
                statusView.setTextColor(mContext.getResources().getColor(R.color.sandybrown));
                nameView.setTextColor(mContext.getResources().getColor(R.color.sandybrown));
            }
            holder.mContentView.addView(entryView);
        }

        return convertView;
    }

    static class ViewHolder {
        public View mTopView;
        public TextView mStartTimeView;
        public TextView mEndTimeView;
        public TextView mWorkNumView;
        public LinearLayout mContentView;
        public View mBottomView;
        public TextView mBottomReason;
    }
}
