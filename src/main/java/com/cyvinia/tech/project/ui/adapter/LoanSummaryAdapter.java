/*
 * Adapter for a list of loan summaries. Each row shows the project name, its status text, the used
 * amount with the figure in black and the remaining amount with the figure in sandy brown. getView
 * builds the two money strings and passes each one, with its figure, to getSpannableString, which
 * colors that figure.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.LoanSummaryInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoanSummaryAdapter extends BaseAdapter {

    private Activity mContext;
    private List<LoanSummaryInfo> mListInfo;

    public LoanSummaryAdapter(Activity context, List<LoanSummaryInfo> info) {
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

    /**
     * These fields are filled by xUtils injection, using the ids on their annotations.
     */
    static class ViewHolder {
        @ViewInject(R.id.loan_item_remain_money)
        public TextView mRemainMoney;
        @ViewInject(R.id.loan_item_used_money)
        public TextView mUsedMoney;
        @ViewInject(R.id.loan_item_project)
        public TextView mProjectName;
        @ViewInject(R.id.loan_item_project_status)
        public TextView mProjectStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View item;
        if (convertView == null) {
            item = mContext.getLayoutInflater().inflate(R.layout.list_item_wallet_loan_summary_info, null);
            holder = new ViewHolder();
            x.view().inject(holder, item);
            item.setTag(holder);

        } else {
            item = convertView;
            holder = (ViewHolder) item.getTag();
        }

        LoanSummaryInfo info = mListInfo.get(position);
        holder.mProjectName.setText(info.getProject_name());
        // Reads as "used N yuan"; the prefix holds no digits, so the first match of the amount
        // text is the amount itself.
        String usedMoney = "已使用" + info.getUse_money() + "元";
        SpannableString spanString = getSpannableString(usedMoney, info.getUse_money() + "", Color.BLACK);
        holder.mUsedMoney.setText(spanString);
        // Reads as "remaining N yuan"; for a money of 1500 the text is 剩余1500元 and the colored
        // figure spans 2..6.
        String remain = "剩余" + info.getMoney() + "元";
        spanString = getSpannableString(remain, info.getMoney() + "", mContext.getResources().getColor(R.color.sandybrown));
        holder.mRemainMoney.setText(spanString);
        String statusValue = info.getStatusString();
        holder.mProjectStatus.setText(statusValue);
        return item;
    }

    /**
     * Colors want at its first occurrence in all, ending at startIndex plus its length; want must
     * occur in all, because indexOf gives -1 otherwise.
     */
    private SpannableString getSpannableString(String all, String want, int color) {
        SpannableString spanString = new SpannableString(all);
        int startIndex = all.indexOf(want);
        spanString.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + want.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
