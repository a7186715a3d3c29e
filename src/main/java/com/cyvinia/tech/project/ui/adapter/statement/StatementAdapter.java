/*
 * Feeds a ListView one row per StatementInfo, each text prefixed with a fixed label and the amount
 * suffixed with 元. Views are reused through a holder kept in each row's tag, so the four text
 * views are looked up only when a row is first inflated. Null fields show as an empty value after
 * their label.
 */
package com.cyvinia.tech.project.ui.adapter.statement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.statement.StatementInfo;

import java.util.List;

/**
 * Rows of a need's statements: date, cycle, quantity and amount. The list is held by reference,
 * so row positions match the caller's list.
 */
public class StatementAdapter extends BaseAdapter {

    /**
     * A null list gives zero rows; changes to the caller's list show once the caller notifies.
     */
    private List<StatementInfo> mList;

    public StatementAdapter(List<StatementInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount, so a null list is never indexed.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    static class StatementViewHolder {
        TextView mDate;
        TextView mCycle;
        TextView mNum;
        TextView mMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatementViewHolder holder;
        View view = convertView;
        // A recycled view must come from this adapter, because its tag is cast back to the holder.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_list_item_view, parent, false);
            holder = new StatementViewHolder();
            holder.mDate = (TextView) view.findViewById(R.id.statement_item_date);
            holder.mCycle = (TextView) view.findViewById(R.id.statement_item_cycle);
            holder.mNum = (TextView) view.findViewById(R.id.statement_item_num);
            holder.mMoney = (TextView) view.findViewById(R.id.statement_item_money);
            view.setTag(holder);
        } else {
            holder = (StatementViewHolder) view.getTag();
        }

        StatementInfo info = mList.get(position);
        holder.mDate.setText("结算日期：" + nonNull(info.statement_date));
        holder.mCycle.setText("结算周期：" + nonNull(info.statement_cycle));
        holder.mNum.setText("数量：" + nonNull(info.statement_num));
        holder.mMoney.setText("金额：" + nonNull(info.statement_money) + "元");
        return view;
    }

    /**
     * Example: a null statement_money makes the row read 金额：元.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
