/*
 * Shows PayOrderInfo orders on a work detail screen. Each row's views are filled into an
 * OrderDetailViewHolder by xUtils @ViewInject injection and reused through the row tag. Rows
 * branch on type_id. Ordinary machines show the deal price, entry and exit fees and a link to
 * ActivityMachineInfoView. COMBINE_TYPE orders show a unit or total price depending on offer_type,
 * blank fees and a link to ActivityTfcdInfoView. The paid block appears only when p_money is
 * non-zero, and the jxzj image is bound only when the holder has that view.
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
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.workpayinfo.PayOrderInfo;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;
import com.cyvinia.tech.project.ui.machine.ActivityTfcdInfoView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProjectWorkDetailOrdersAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference; getCount and getView read it directly.
     */
    private List<PayOrderInfo> mListInfo;
    private Activity mContext;

    public ProjectWorkDetailOrdersAdapter(Activity activity, List<PayOrderInfo> listInfo) {
        mListInfo = listInfo;
        mContext = activity;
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OrderDetailViewHolder holder = null;
        if (null == view) {
            view = mContext.getLayoutInflater().inflate(R.layout.project_work_detail_info_item,
                    null);

            holder = new OrderDetailViewHolder();
            // Injection sets each @ViewInject field of the holder from this row view, so the work
            // happens once per inflated row and recycled rows reuse the result.
            x.view().inject(holder , view);
            view.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) view.getTag();
        }

        // Final so the click listeners bound below capture this order.
        final PayOrderInfo info = mListInfo.get(position);

        // Only mJxzj is null-checked; the other holder fields are used directly, so their ids must
        // exist in the layout.
        if(null != holder.mJxzj) {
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
                    DialogBigImageShow dialog = new DialogBigImageShow(mContext ,info.getJxzj_thumb() ,info.getJxzj());
                    dialog.show();
                }
            });
        }

        holder.mMachineName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen at click time from type_id; both activities get the machine
                // id, but each under its own literal key.
                if (info.getType_id() != MachineTypeHelper.COMBINE_TYPE) {
                    Intent intent = new Intent(mContext, ActivityMachineInfoView.class);
                    intent.putExtra("ActivityMachineInfoView.machine_id", info.getMachineid());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityTfcdInfoView.class);
                    intent.putExtra("ActivityTfcdInfoView.machine_id", info.getMachineid());
                    mContext.startActivity(intent);
                }
            }
        });

        // The amount is written even when hidden; for example, p_money 0 hides the whole paid
        // layout, while any other value shows it. Setting visibility on both paths keeps recycled
        // rows correct.
        holder.mPayedMoney.setText(StringExt.get10ThousandValue(info.getP_money()));
        if (0 == info.getP_money()) {
            holder.mPayedLayout.setVisibility(View.GONE);
        } else {
            holder.mPayedLayout.setVisibility(View.VISIBLE);
        }

        // Non-combined orders always use the 成交价 (deal price) label, the work unit description,
        // both fees and the "查看机械信息" (view machine info) link text.
        if (info.getType_id() != MachineTypeHelper.COMBINE_TYPE) {
            holder.mMoneyPre.setText("成交价：");
            holder.mMoney.setText(info.getWorkUnitDes());
            holder.mWorkInMoney.setText("进场费：" + StringExt.get10ThousandValue(info.getWorkin_money()));
            holder.mWorkOutMoney.setText("退场费：" + StringExt.get10ThousandValue(info.getWorkout_money()));
            holder.mMachineName.setText(Html.fromHtml("<u>查看机械信息</u>"));
        } else {
            // For COMBINE_TYPE, offer_type 0 means a unit price (单价) shown through getWorkUnitDes;
            // any other value shows a total (总价) formatted from money.
            if (0 == info.getOffer_type()) {
                holder.mMoneyPre.setText("单价:");
                holder.mMoney.setText(info.getWorkUnitDes());
            } else {
                holder.mMoneyPre.setText("总价:");
                holder.mMoney.setText(StringExt.get10ThousandValue(info.getMoney()));
            }

            // The fees are cleared instead of left alone so a recycled row does not keep the fees
            // of an earlier non-combined order.
            holder.mWorkInMoney.setText("");
            holder.mWorkOutMoney.setText("");
            holder.mMachineName.setText(Html.fromHtml("<u>查看车队信息</u>"));
        }

        return view;
    }

    /**
     * Filled by x.view().inject from the ids in the annotations rather than by hand-written
     * findViewById calls.
     */
    static class OrderDetailViewHolder {
        @ViewInject(R.id.work_detail_info_order_money_pre)
        public TextView mMoneyPre;
        @ViewInject(R.id.work_detail_info_order_machine_id)
        public TextView mMachineName;

        @ViewInject(R.id.work_detail_info_order_money)
        public TextView mMoney;
        @ViewInject(R.id.work_detail_info_order_in_money)
        public TextView mWorkInMoney;
        @ViewInject(R.id.work_detail_info_order_out_money)
        public TextView mWorkOutMoney;
        @ViewInject(R.id.work_detail_info_payed_layout)
        public View mPayedLayout;
        @ViewInject(R.id.work_detail_info_order_pay)
        public TextView mPayedMoney;
        @ViewInject(R.id.work_detail_info_order_machine_jxzj)
        public ImageView mJxzj;
    }
}
