/*
 * Binds the title row of a need: its name, a follower count, and action buttons chosen by
 * status_action. Codes 2, 3 and 5 show a button to the need's statement list. Code 1 shows edit
 * and delete buttons, and delete is forwarded to the listener given to the constructor. Any other
 * code leaves the action area hidden.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;
import com.cyvinia.tech.project.ui.appointment.ActivityNewAppointment;
import com.cyvinia.tech.project.ui.project.ActivityNeedStatementList;

import java.util.List;

public class NeedDetailNameViewDelegate implements ItemViewDelegate<Object> {
    /**
     * Supplied by the adapter. It may be null, in which case delete taps do nothing.
     */
    private View.OnClickListener mOnDeleteClicker;

    public NeedDetailNameViewDelegate(View.OnClickListener onDeleteClicker) {
        this.mOnDeleteClicker = onDeleteClicker;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedSummaryInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final NeedSummaryInfo info = (NeedSummaryInfo)entity;
        // Items whose type is 1 get a bracketed prefix before the name.
        holder.setText(R.id.need_name, (info.type == 1 ? "[记账]" : "") + info.need_name);
        // Everything starts hidden because row views are reused. Without this reset, buttons shown
        // for an earlier need would stay visible for a need whose status allows none.
        holder.setVisible(R.id.btn_to_statementlist, false);
        holder.setVisible(R.id.btn_to_edit, false);
        holder.setVisible(R.id.btn_to_delete, false);
        holder.setVisible(R.id.action_view_layout, false);
        holder.setText(R.id.need_access_count, info.access_count + "人关注");

        if (info.status_action == 2 || info.status_action == 3 || info.status_action == 5) {
            holder.setVisible(R.id.action_view_layout, true);
            holder.setVisible(R.id.btn_to_statementlist, true);
            holder.setOnClickListener(R.id.btn_to_statementlist, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = MainApplication.getInstance().currentActivity();
                    Intent intent = new Intent(activity, ActivityNeedStatementList.class);
                    intent.putExtra(ActivityNeedStatementList.NEED_ID, info.need_id);
                    activity.startActivity(intent);
                }
            });
        }
        if(info.status_action == 1) {
            holder.setVisible(R.id.action_view_layout, true);
            holder.setVisible(R.id.btn_to_edit, true);
            holder.setVisible(R.id.btn_to_delete, true);

            holder.setOnClickListener(R.id.btn_to_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = MainApplication.getInstance().currentActivity();
                    Intent intent = new Intent(activity, ActivityNewAppointment.class);
                    // Opens the appointment screen with this need's id under the extra key shown.
                    intent.putExtra("ActivityNewAppointment.need_detail_id", info.need_id);
                    activity.startActivity(intent);
                }
            });

            holder.setOnClickListener(R.id.btn_to_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnDeleteClicker != null) {
                        // The need id is put on the clicked view's tag, so the shared listener can
                        // tell which need was meant without any other argument.
                        view.setTag(info.need_id);
                        mOnDeleteClicker.onClick(view);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_need_name_layout;
    }
}
