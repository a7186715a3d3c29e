/*
 * Renders an order summary row in a mixed-type list by binding the item's summary and sub-info
 * text, then choosing which optional controls to show from its status field. Taps open either the
 * comment screen (from the comment button) or the requirement detail screen (from anywhere on the
 * row). Both screens are started for a result from whichever activity the application reports as
 * current, so that activity receives the outcome.
 */
package com.cyvinia.tech.project.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.ui.history.ActivityRequirementComment;
import com.cyvinia.tech.project.ui.requireddetail.ActivityRequirementDetail;

import java.util.List;

public class OrderMachineSummaryViewDelegate implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof OrderMachineSummaryInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        final OrderMachineSummaryInfo info = (OrderMachineSummaryInfo) item;

        holder.setText(R.id.need_machine_summary, info.getOrderSummary());
        holder.setText(R.id.need_machine_reply_info, info.getOrderSubInfo());

        // All three optional views are hidden first because holders are recycled; without this
        // reset, a row last bound with status 3 or 5 would keep its comment button or reply area
        // when reused for an item with another status.
        holder.setVisible(R.id.to_comment, false);
        holder.setVisible(R.id.need_machine_replay_layout, false);
        holder.setVisible(R.id.need_machine_reply_info, false);

        // Status 5 reveals the reply info text and its layout, status 3 reveals the comment button
        // and the same layout, and any other status leaves all three hidden.
        if (info.status == 5) {
            holder.setVisible(R.id.need_machine_reply_info, true);
            holder.setVisible(R.id.need_machine_replay_layout, true);
        }

        if (info.status == 3) {
            holder.setVisible(R.id.to_comment, true);
            holder.setVisible(R.id.need_machine_replay_layout, true);
            // A has_comments value of exactly 1 labels the button "查看评价" (view the evaluation);
            // any other value, including 0, labels it "去评价" (go evaluate), and both labels open
            // the same screen.
            holder.setText(R.id.to_comment, (info.has_comments == 1) ? "查看评价" : "去评价");
            holder.setOnClickListener(R.id.to_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                    Intent intent = new Intent(activity, ActivityRequirementComment.class);
                    // The comment screen is keyed by need_detail_id, whereas the row click below
                    // passes need_id, so the two screens receive different identifiers.
                    intent.putExtra("ActivityRequirementComment.needid", info.need_detail_id);
                    // The comment screen's own request code lets the current activity tell it apart
                    // from the detail screen's 101.
                    activity.startActivityForResult(intent, ActivityRequirementComment.REQUEST_CODE);
                }
            });
        }

        // The row's own click listener is set for every status, so tapping outside the comment
        // button always opens the detail screen with request code 101.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = MainApplication.getInstance().currentActivity();
                Intent intent;
                intent = new Intent(activity, ActivityRequirementDetail.class);
                intent.putExtra("ActivityRequirementDetail.need_detail_id", info.need_id);
                activity.startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_list_need_machine_summary_layout;
    }
}
