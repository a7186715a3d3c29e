/*
 * Binds the main-info item of the payment list from a PayMainInfoData: need and team names,
 * payment title, a count-and-total summary, month and sign date. The need and team labels act as
 * pickers, with click listeners and a drop-down arrow, only when the data allows choosing. The
 * title field writes back through a watcher. Month and sign date open a date dialog whose choice
 * is stored in the data and shown at once. Every bind reads the same data object, so values
 * entered here survive rebinding.
 */
package com.cyvinia.tech.project.ui.payment.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;

import java.util.List;

public class PayMainInfoViewDelegate implements ItemViewDelegate<Object> {
    private View.OnClickListener mNeedClick;
    private View.OnClickListener mTeamClick;
    private View.OnClickListener mOnHide;

    public PayMainInfoViewDelegate(View.OnClickListener needClick, View.OnClickListener teamClick, View.OnClickListener onHide) {
        mNeedClick = needClick;
        mTeamClick = teamClick;
        mOnHide = onHide;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof PayMainInfoData;
    }

    @Override
    public void convert(final ViewHolder holder, Object item, int position, List<Object> payloads) {
        final PayMainInfoData info = (PayMainInfoData) item;
        // This is set before the early return, so a tap on the row runs the hide listener even
        // before basic data has arrived.
        holder.getConvertView().setOnClickListener(mOnHide);

        // Without basic data, the need and team fields are not set up yet, so the rest is skipped
        // and the views keep their current content.
        if(info.mBasicData == null){
            return;
        }

        holder.setText(R.id.pay_need_name,info.mPayNeedInfo.need_name);
        holder.setText(R.id.pay_team_name,info.mPayTeamInfo.team_name);

        TextView nameEdit = holder.getView(R.id.pay_payment_name);
        nameEdit.setText(info.mPayTitle);
        // The tag marks that a watcher is attached, so rebinding adds no second one. The watcher
        // keeps the data object from the first bind, so binding the same object each time keeps
        // edits landing in it.
        if(nameEdit.getTag() == null){
            nameEdit.addTextChangedListener(new NameWatcher(info));
            nameEdit.setTag(info);
        }

        // Numbers are inserted as Java prints them, so a total of 450 appears as 450.0.
        holder.setText(R.id.pay_payment_summary_info,"共"+ info.mTotalUser + "人，金额" + info.mTotalMoney + "元");
        if(info.mPayNeedCanSelect){
            holder.setOnClickListener(R.id.pay_need_name,mNeedClick);
        }else{
            TextView needName = holder.getView(R.id.pay_need_name);
            // With one need, the drawable is cleared so the label shows no picker arrow.
            needName.setCompoundDrawables(null,null,null,null);
        }

        TextView teamName = holder.getView(R.id.pay_team_name);
        if(info.mPayTeamCanSelect){
            teamName.setOnClickListener(mTeamClick);
            // Bounds are set by hand because setCompoundDrawables draws at the drawable's own
            // bounds, which are empty until set.
            Drawable teamNameRightDrawable = holder.getConvertView().getContext().getResources().getDrawable(R.mipmap.ic_open_close_arrow_down);
            teamNameRightDrawable.setBounds(0, 0, teamNameRightDrawable.getIntrinsicWidth(), teamNameRightDrawable.getIntrinsicHeight());
            teamName.setCompoundDrawables(null,null,teamNameRightDrawable,null);
        }else{
            teamName.setCompoundDrawables(null,null,null,null);
            // Clearing the listener matters when this view was bound earlier with a selectable
            // team.
            teamName.setOnClickListener(null);
        }

        holder.setText(R.id.pay_payment_month,info.mPayMonth);
        holder.setOnClickListener(R.id.pay_payment_month, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses the current activity from MainApplication as its context. On
                // selection, it updates the data and the label directly, with no rebind.
                new DialogDateTimeSelection(MainApplication.getInstance().currentActivity(), MainApplication.getInstance().currentActivity(), 0, true, false,new DialogDateTimeSelection.IDateTimeSelectionDone(){

                    @Override
                    public void onSelected(String date) {
                        info.mPayMonth = date;
                        holder.setText(R.id.pay_payment_month,info.mPayMonth);
                    }
                }).show();
            }
        });

        holder.setText(R.id.pay_payment_sign_date,info.mSignDate);
        holder.setOnClickListener(R.id.pay_payment_sign_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogDateTimeSelection(MainApplication.getInstance().currentActivity(), MainApplication.getInstance().currentActivity(), 0, false, "请选择结算日期",new DialogDateTimeSelection.IDateTimeSelectionDone(){

                    @Override
                    public void onSelected(String date) {
                        info.mSignDate = date;
                        holder.setText(R.id.pay_payment_sign_date,info.mSignDate);
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pay_item_main_info;
    }

    private class NameWatcher implements TextWatcher{
        private PayMainInfoData mInfo;
        public NameWatcher(PayMainInfoData info){
            mInfo = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入过程中不回调值改变
        }

        @Override
        public void afterTextChanged(Editable s) {
            mInfo.mPayTitle = s.toString();
        }
    }
}
