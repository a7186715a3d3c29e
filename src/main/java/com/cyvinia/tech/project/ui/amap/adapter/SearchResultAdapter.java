/*
 * Shows map search results (PoiItem) in a list widget, one row per item with its title and
 * snippet. Each row is inflated from addr_search_result_item only once. The holder that caches its
 * two text views is stored as the view's tag and read back when the widget hands in a recycled
 * view. The adapter keeps the caller's list itself, so later changes to that list show once
 * notifyDataSetChanged is called.
 */
package com.cyvinia.tech.project.ui.amap.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cyvinia.tech.project.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Caches the row's two text views so a recycled row skips findViewById.
     */
    static class ResultViewHolder {
        public TextView mName;
        public TextView mAddress;
    }

    private Activity mActivity;
    private ArrayList<PoiItem> mPoiList;

    public SearchResultAdapter(Activity act, ArrayList<PoiItem> poiList) {
        mActivity = act;
        mPoiList = poiList;
    }
    @Override
    public int getCount() {
        return mPoiList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ResultViewHolder();
            view = mActivity.getLayoutInflater().inflate(R.layout.addr_search_result_item, null);
            viewHolder.mName = (TextView) view.findViewById(R.id.poi_item_name);
            viewHolder.mAddress = (TextView) view.findViewById(R.id.poi_item_address);
            view.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so only the
            // texts need rebinding.
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        PoiItem poiItem = mPoiList.get(position);
        viewHolder.mName.setText(poiItem.getTitle());
        viewHolder.mAddress.setText(poiItem.getSnippet());
        return view;
    }
}
