/*
 * List adapter that shows each machine type's typeName in a row and paints one selected row white,
 * with the others light grey. The selected position lives in mSelectedItem, and getView compares
 * each position against it when binding.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.common.machine.SingleMachineTypeInfo;
import com.cyvinia.tech.project.R;

import java.util.List;

public class DrillRootListAdapter extends BaseAdapter {
    Activity mContext;

    List<SingleMachineTypeInfo> items;
    /**
     * Starts at -1, so no row is marked until a position is set.
     */
    private int mSelectedItem = -1;

    /**
     * Only stores the position; rows show the change when they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setmSelectedItem(int position) {
        mSelectedItem = position;
    }

    public int getmSelectedItem() {
        return mSelectedItem;
    }

    public DrillRootListAdapter(Activity context, int firstPos, int position) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView mName;
        public View mBackground;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View localView;
        // Inflates and caches the two views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            localView = mContext.getLayoutInflater().inflate(R.layout.drill_machine_list_item, parent, false);
            holder.mName = (TextView) localView.findViewById(R.id.item_name_text);
            holder.mBackground = localView.findViewById(R.id.root_item);
            localView.setTag(holder);
        } else {
            localView = convertView;
            holder = (ViewHolder) localView.getTag();
        }
        // Both colors are set on every bind, because a recycled row may still carry the selected
        // white from another position.
        if (mSelectedItem == position) {
            holder.mBackground.setBackgroundColor(Color.WHITE);
        } else {
            holder.mBackground.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        holder.mName.setText(items.get(position).typeName);
        return localView;
    }
}
