/*
 * Renders a mixed list of IUIPayBaseInfo entries, where the runtime type of each entry picks the
 * layout. A PayGroupTitleInfo gives a group heading, and a PayUIDriverInfo gives a driver name
 * with an optional unpaid amount. A PayItemInfo gives a settlement summary, filled through an
 * injected PayItemInfoViewHolder and bindItemInfo; tapping it opens ActivityProjectWorkDetailInfo
 * with its payrequest id. Rows are not recycled for these three types: each call inflates a fresh
 * view.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.workpayinfo.IUIPayBaseInfo;
import com.cyvinia.tech.project.datamodel.workpayinfo.PayGroupTitleInfo;
import com.cyvinia.tech.project.datamodel.workpayinfo.PayItemInfo;
import com.cyvinia.tech.project.datamodel.workpayinfo.PayUIDriverInfo;
import com.cyvinia.tech.project.ui.project.ActivityProjectWorkDetailInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectWorkInfoAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Shared with the caller by reference; order matters because headings and driver rows come
     * before the items they group only as the list places them.
     */
    private List<IUIPayBaseInfo> mPayList;

    public ProjectWorkInfoAdapter(Activity context, List<IUIPayBaseInfo> payList) {
        mContext = context;
        mPayList = payList;
    }

    @Override
    public int getCount() {
        return mPayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch below replaces this with a newly inflated view, so convertView is returned
        // only for an entry that matches none of the three types.
        View view = convertView;

        IUIPayBaseInfo info = mPayList.get(position);
        if (info instanceof  PayGroupTitleInfo) {
            PayGroupTitleInfo titleInfo = (PayGroupTitleInfo) info;
            view = mContext.getLayoutInflater().inflate(R.layout.project_work_info_item_title, null);
            ((TextView) view.findViewById(R.id.group_title)).setText(titleInfo.titleName);
        } else if (info instanceof  PayUIDriverInfo) {
            PayUIDriverInfo driverInfo = (PayUIDriverInfo) info;
            view = mContext.getLayoutInflater().inflate(R.layout.project_work_info_item_driver, null);
            ((TextView) view.findViewById(R.id.driver_name)).setText(driverInfo.name);
            // Zero money hides the title_money_info block; otherwise the unpaid amount is shown.
            // The view is freshly inflated, so the else path needs no reset.
            if (0 == driverInfo.money) {
                view.findViewById(R.id.title_money_info).setVisibility(View.GONE);
            } else {
                ((TextView) view.findViewById(R.id.driver_unpay_money)).setText(StringExt.get10ThousandValue(driverInfo.money));
            }
        } else if (info instanceof PayItemInfo){
            final PayItemInfo itemInfo = (PayItemInfo) info;

            view = mContext.getLayoutInflater().inflate(R.layout.project_work_info_item_summary, null);
            PayItemInfoViewHolder holder = new PayItemInfoViewHolder();
            // Injection fills the holder's @ViewInject fields from this new view; the holder is
            // not stored in a tag because the view is never reused.
            x.view().inject(holder, view);

            bindItemInfo(holder ,itemInfo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when tapped, from the item captured at bind time, and passed
                    // under the activity's PAYREQUEST_ID key.
                    String payrequestId = itemInfo.getPayrequest_id();
                    Intent intent = new Intent(mContext, ActivityProjectWorkDetailInfo.class);
                    intent.putExtra(ActivityProjectWorkDetailInfo.PAYREQUEST_ID, payrequestId);
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Hides both amount blocks first, then shows each one whose value is non-zero. For example,
     * money_no 0 and money_yes 200 shows only the paid block, and num 3 yields "第 3 次结算确认单" (3rd
     * settlement confirmation).
     */
    private void  bindItemInfo(PayItemInfoViewHolder holder, PayItemInfo info) {
        holder.mDate.setText(info.getTime());
        holder.mRequestTime.setText("第 " + info.getNum() + " 次结算确认单");

        holder.mPayedLayout.setVisibility(View.GONE);
        holder.mUnPaylayout.setVisibility(View.GONE);

        if (0 != info.getMoney_no()) {
            holder.mUnPaylayout.setVisibility(View.VISIBLE);
            holder.mUnPayMoney.setText(StringExt.get10ThousandValue(info.getMoney_no()));
        }

        if(0 != info.getMoney_yes()) {
            holder.mPayedLayout.setVisibility(View.VISIBLE);
            holder.mPayedMoney.setText(StringExt.get10ThousandValue(info.getMoney_yes()));
        }
    }

    /**
     * Holds the summary row's views, set by x.view().inject from the annotated ids; bindItemInfo
     * uses every field without null checks.
     */
    static class PayItemInfoViewHolder {
        @ViewInject(R.id.work_info_request_date)
        public TextView mDate;
        @ViewInject(R.id.work_info_request_num)
        public TextView mRequestTime;
        @ViewInject(R.id.work_unpay_money)
        public TextView mUnPayMoney;
        @ViewInject(R.id.work_unpay_money_layout)
        public View mUnPaylayout;
        @ViewInject(R.id.work_payed_money_layout)
        public View mPayedLayout;
        @ViewInject(R.id.work_payed_money)
        public TextView mPayedMoney;
    }
}
