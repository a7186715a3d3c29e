/*
 * Feeds a list of StatementDetailInfo items to a list view, one statement_order_info row per item,
 * filling in the machine name, model and amount after deduction. Each row's delete icon carries
 * its item as the view tag, so the one click listener passed in can find out which item was
 * tapped. The icon is shown only for items whose edit_mode is true.
 */
package com.cyvinia.tech.project.ui.adapter.statement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.statement.StatementDetailInfo;

import java.util.List;

public class StatementOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up the next
     * time the view redraws or notifyDataSetChanged is called.
     */
    private List<StatementDetailInfo> mList;
    private Activity mActivity;
    /**
     * One listener is shared by every row's delete icon, so it has to read the clicked view's tag
     * to get the StatementDetailInfo.
     */
    private View.OnClickListener mOnDelClick;

    public StatementOrderAdapter(Activity activity, List<StatementDetailInfo> list, View.OnClickListener onDelClick) {
        mList = list;
        mActivity = activity;
        mOnDelClick = onDelClick;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        StatementDetailInfo info = mList.get(i);

        // A non-null convertView is a recycled row from an earlier item. It is reused, and its
        // text, delete tag and delete icon visibility are set again below.
        if(convertView == null){
            convertView =  mActivity.getLayoutInflater().inflate(R.layout.statement_order_info,null);
        }

        TextView t = (TextView) convertView.findViewById(R.id.machine_name);
        t.setText(info.machine_name);

        t = (TextView) convertView.findViewById(R.id.machine_brands);
        t.setText(info.model);

        t = (TextView) convertView.findViewById(R.id.machine_money);
        t.setText("扣款后金额： "+info.pay_money+"元");

        ImageView imageView = (ImageView) convertView.findViewById(R.id.del_img);
        // The tag is set on every bind, so a recycled icon points at the current item and not at
        // the one the row showed before.
        imageView.setTag(info);
        imageView.setOnClickListener(mOnDelClick);
        //是否可编辑
        if(!info.edit_mode){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
