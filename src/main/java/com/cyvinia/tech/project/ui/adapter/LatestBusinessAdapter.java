/*
 * Adapter that shows a list of news items, each row with a title, an update time and an image
 * loaded from the item's img value. A new row's views are filled by xUtils injection from the
 * holder's annotated ids, and the row is then reused through its view tag.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LatestBusinessAdapter extends BaseAdapter {

    private Activity mContext;
    private List<NewsInfo> mListInfo;

    public LatestBusinessAdapter(Activity context, List<NewsInfo> info) {
        mContext = context;
        mListInfo = info;
    }


    @Override
    public int getCount() {
        return mListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class BusinessViewHolder {
        @ViewInject(R.id.latest_busi_img)
        public ImageView mImg;
        @ViewInject(R.id.latest_busi_time)
        public TextView mTime;
        @ViewInject(R.id.latest_busi_title)
        public TextView mTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessViewHolder holder;
        View buisItem;
        if (convertView == null) {
            holder = new BusinessViewHolder();
            buisItem = mContext.getLayoutInflater().inflate(R.layout.latest_business_list_item, null);
            // Assigns each @ViewInject field of the holder from the matching id inside this row,
            // so the holder fields stay null until this call.
            x.view().inject(holder, buisItem);
            buisItem.setTag(holder);
        } else {
            buisItem = convertView;
            holder = (BusinessViewHolder) buisItem.getTag();
        }

        NewsInfo info = mListInfo.get(position);
        holder.mTitle.setText(info.title);
        holder.mTime.setText(info.update_time);
        // The image is bound on every call, because a recycled row's ImageView may still hold the
        // previous item's picture.
        x.image().bind(holder.mImg, info.img);
        return buisItem;
    }
}
