/*
 * Shows a list of MachineOfferInfo offers, one row per item, and reuses rows through a ViewHolder
 * kept in each row's tag. Each row shows the order number, title, a 1-based index, the user name
 * and an underlined machine name that opens ActivityMachineInfoView. It also shows the price with
 * its unit and the entry and exit fees. A winning offer (is_winner == 1) replaces the quoted
 * amounts with its money, workinmoney and workoutmoney fields. A non-winning offer with non-zero
 * money shows those same fields in a separate yijia section instead. The jxzj thumbnail loads
 * through xUtils and opens DialogBigImageShow when tapped.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.MachineOfferInfo;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeedOfferMachineInfoAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's list is what getCount and getView read; it
     * must not be null, and later changes to it show only after notifyDataSetChanged.
     */
    private List<MachineOfferInfo> mList;
    /**
     * Must be an Activity because it both inflates rows through getLayoutInflater and starts
     * ActivityMachineInfoView from the click listener.
     */
    private Activity mContext;

    public NeedOfferMachineInfoAdapter(Activity context, List<MachineOfferInfo> list) {
        mList = list;
        mContext = context;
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
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row pays for inflation and the findViewById lookups; a recycled row gets its
        // holder back from the tag stored below.
        if (null == convertView) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.requirement_argue_offer_machine_list_item, null);
            holder = new ViewHolder();
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.order_id_tv);
            holder.mJxzj = (ImageView) convertView.findViewById(R.id.machine_jxzj);
            holder.mIdx = (TextView) convertView.findViewById(R.id.tv_idx);
            holder.mPricePre = (TextView) convertView.findViewById(R.id.machine_replay_price_pre);
            holder.mName = (TextView) convertView.findViewById(R.id.machine_replay_true_name);
            holder.mMachineInfo = (TextView) convertView.findViewById(R.id.machine_replay_machine_id);
            holder.mWorkinMoney = (TextView) convertView.findViewById(R.id.machine_replay_work_in_money);
            holder.mWorkoutMoney = (TextView) convertView.findViewById(R.id.machine_replay_work_out_money);
            holder.mWorkMoney = (TextView) convertView.findViewById(R.id.machine_replay_punche_money);
            holder.mTitle = (TextView) convertView.findViewById(R.id.offer_info_title);

            holder.mYijiaView = convertView.findViewById(R.id.yijia_view);
            holder.mYijia = (TextView) convertView.findViewById(R.id.machine_yijia_punche_money);
            holder.mWorkInYijia = (TextView) convertView.findViewById(R.id.machine_yijia_work_in_money);
            holder.mWorkOutYijia = (TextView) convertView.findViewById(R.id.machine_yijia_work_out_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners can capture it; each bind attaches new listeners,
        // so a recycled row always opens the current item.
        final MachineOfferInfo info = mList.get(position);
        holder.mOrderNum.setText("订单编号：" + info.getOrder_num());
        holder.mTitle.setText(info.getInfo());
        // Shown 1-based: position 0 displays "1".
        holder.mIdx.setText("" + (position + 1));
        holder.mName.setText(info.getM_username());
        holder.mMachineInfo.setText(Html.fromHtml("<u>" + info.getMachinename() + "</u>"));
        // These defaults are the quoted price, the entry fee (进场费) and the exit fee (退场费), taken
        // from price, workinprice and workoutprice; the winner branch below overwrites all three.
        holder.mWorkMoney.setText(StringExt.get10ThousandValue(info.getPrice()) + "/" + info.getUnit_name());
        holder.mWorkinMoney.setText("进场费：" + StringExt.get10ThousandValue(info.getWorkinprice()));
        holder.mWorkoutMoney.setText("退场费：" + StringExt.get10ThousandValue(info.getWorkoutprice()));

        // Both branches set the label, so a recycled row never keeps 成交价 (deal price) from a
        // previous winner; only the exact value 1 counts as winning, and any other value shows 报价
        // (quote).
        if (info.getIs_winner() == 1) {
            // 中标报价
            holder.mPricePre.setText("成交价：");
            holder.mWorkMoney.setText(StringExt.get10ThousandValue(info.getMoney()) + "/" + info.getUnit_name());
            holder.mWorkinMoney.setText("进场费：" + StringExt.get10ThousandValue(info.getWorkinmoney()));
            holder.mWorkoutMoney.setText("退场费：" + StringExt.get10ThousandValue(info.getWorkoutmoney()));
        } else {
            holder.mPricePre.setText("报价：");
        }

        holder.mMachineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityMachineInfoView.class);
                // The machine id travels under this literal key string, and the receiving activity
                // has to read the same string.
                intent.putExtra("ActivityMachineInfoView.machine_id", info.getMachineid());
                mContext.startActivity(intent);
            }
        });

        // The options are rebuilt on every bind; both loading and failure show the default machine
        // icon, and the image is centre-cropped.
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                .setFailureDrawableId(R.mipmap.ic_main_machine_default)
                .build();

        x.image().bind(holder.mJxzj, info.getJxzj_thumb(), options);
        // jxzj dialog
        holder.mJxzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the thumbnail URL and the full jxzj URL, both read from the item
                // captured at bind time.
                DialogBigImageShow dialog = new DialogBigImageShow(mContext, info.getJxzj_thumb(), info.getJxzj());
                dialog.show();
            }
        });

        // Every path sets visibility, so a recycled row never keeps a yijia section from another
        // item. With money 0 it is hidden, and for a winner it is hidden because money is already
        // in the main price. For example, money 500 with is_winner 0 shows the section.
        if (info.getMoney() == 0) {
            holder.mYijiaView.setVisibility(View.GONE);
        } else {

            if (info.getIs_winner() == 1) {
                holder.mYijiaView.setVisibility(View.GONE);
            } else {
                holder.mYijiaView.setVisibility(View.VISIBLE);
                holder.mYijia.setText(StringExt.get10ThousandValue(info.getMoney()) + "/" + info.getUnit_name());
                holder.mWorkInYijia.setText("进场费：" + StringExt.get10ThousandValue(info.getWorkinmoney()));
                holder.mWorkOutYijia.setText("退场费：" + StringExt.get10ThousandValue(info.getWorkoutmoney()));
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, filled once per inflated row; getView uses every field without
     * null checks, so each id must exist in the row layout.
     */
    static class ViewHolder {
        public TextView mOrderNum;
        public TextView mPricePre;
        public TextView mName;
        public TextView mIdx;
        public TextView mMachineInfo;
        public TextView mWorkinMoney;
        public TextView mWorkoutMoney;
        public TextView mWorkMoney;
        public TextView mTitle;
        public ImageView mJxzj;

        public View mYijiaView;
        public TextView mYijia;
        public TextView mWorkInYijia;
        public TextView mWorkOutYijia;
    }
}
