/*
 * Binds PaymentDetailInfo items to the main-info layout. It copies the payment name, need name,
 * team name, statement month and statement date into text views, and adds a summary line built by
 * getSummaryInfo. The row sets no listeners, so it is display-only.
 */
package com.cyvinia.tech.project.ui.payment.payviewadapter;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.PaymentDetailInfo;

import java.util.List;

public class PayViewInfoViewDelegate implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof PaymentDetailInfo;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pay_item_view_main_info;
    }

    @Override
    public void convert(ViewHolder holder, Object itemModel, int position, List<Object> payloads) {
        // The cast relies on isForViewType having accepted only PaymentDetailInfo items for this
        // delegate.
        PaymentDetailInfo infoModel = (PaymentDetailInfo)itemModel;
        holder.setText(R.id.pay_payment_name, infoModel.name);
        holder.setText(R.id.pay_need_name, infoModel.need_name);
        holder.setText(R.id.pay_team_name, infoModel.team_name);
        holder.setText(R.id.pay_payment_month, infoModel.statement_month);
        holder.setText(R.id.pay_payment_sign_date, infoModel.statement_date);

        holder.setText(R.id.pay_payment_summary_info, infoModel.getSummaryInfo());
    }
}
