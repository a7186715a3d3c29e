/*
 * List adapter that shows each machine type's fullName, one row per list entry. The constructor
 * substitutes an empty list for null, so getCount then returns 0; setNewSource can replace the
 * list later.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralia.common.machine.SingleMachineTypeInfo;
import com.cyvinia.tech.project.R;

import java.util.ArrayList;
import java.util.List;

public class DrillSubListAdapter extends BaseAdapter {
    Activity mContext;

    List<SingleMachineTypeInfo> items;

    /**
     * Stores the list exactly as given and is read only on later binds, so callers pass a non-null
     * list and then refresh the view, for example with notifyDataSetChanged.
     */
    public void setNewSource(List<SingleMachineTypeInfo> items) {
        this.items = items;
    }

    public DrillSubListAdapter(Activity context, List<SingleMachineTypeInfo> sub) {
        mContext = context;
        items = sub;
        if (items == null) {
            items = new ArrayList<SingleMachineTypeInfo>();
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View localView;
        // A new row is inflated against the parent without being attached, and its holder goes
        // into the tag for reuse.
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
        holder.mName.setText(items.get(position).fullName);
        return localView;
    }
}
