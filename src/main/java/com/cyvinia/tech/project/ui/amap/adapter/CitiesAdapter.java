/*
 * Binds each city of a shared list to a row showing its name and reports taps with the tapped view
 * and that row's city. Rows are inflated with the activity's inflater. The list is read at bind
 * time, so a caller that filters it in place only has to notify.
 */
package com.cyvinia.tech.project.ui.amap.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.amap.datamodel.CityInfoData;

import java.util.List;

/**
 * One row per city of the picker; a tap hands the row's city to the click interface. The list is
 * held by reference, so the caller filters it in place and notifies.
 */
public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CityViewHolder> {

    public interface OnViewItemClickInterface {
        void onViewItemClick(View view, CityInfoData cityInfoData);
    }

    private Activity mActivity;
    private List<CityInfoData> mCityList;
    /**
     * May be null; taps then do nothing.
     */
    private OnViewItemClickInterface mOnItemClick;

    public CitiesAdapter(Activity activity, List<CityInfoData> cityList, OnViewItemClickInterface onItemClick) {
        mActivity = activity;
        mCityList = cityList;
        mOnItemClick = onItemClick;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.city_list_item_view, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // The listener captures this city object, so a tap reports the city bound when the row was
        // last bound.
        final CityInfoData cityInfoData = mCityList.get(position);
        holder.mCityName.setText(cityInfoData.getName());
        // Each bind sets a new listener, replacing the one left from the row's earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onViewItemClick(v, cityInfoData);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mCityList == null ? 0 : mCityList.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mCityName;

        CityViewHolder(View itemView) {
            super(itemView);
            mCityName = (TextView) itemView.findViewById(R.id.city_item_name);
        }
    }
}
