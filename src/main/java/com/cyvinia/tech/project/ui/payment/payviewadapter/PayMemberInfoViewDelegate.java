/*
 * Binds TeamPayInfo items, which are team members' pay records, into rows of a multi-type recycler
 * list. Each row shows the name, the phone and a monthly pay line, plus a status icon chosen by
 * getStatusImg. Rows with status 1 or 4 also show a check mark and the edit and delete buttons,
 * and tapping the row toggles the item's checked flag. The three listeners passed to the
 * constructor are shared by every row. The edit and delete buttons carry their TeamPayInfo as the
 * view tag, so a listener can tell which item was tapped.
 */
package com.cyvinia.tech.project.ui.payment.payviewadapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamPayInfo;

import java.util.List;

public class PayMemberInfoViewDelegate implements ItemViewDelegate<Object> {

    /**
     * Each listener is used as given and may be null. mOnEditClick and mOnDeleteClick get the
     * tagged button as their view, and mOnSelectChange gets the row view, which has no tag.
     */
    private View.OnClickListener mOnEditClick;
    private View.OnClickListener mOnSelectChange;
    private View.OnClickListener mOnDeleteClick;

    public PayMemberInfoViewDelegate(View.OnClickListener onEditClick, View.OnClickListener onSelectChange,
                                     View.OnClickListener onDeleteClick) {
        mOnEditClick = onEditClick;
        mOnSelectChange = onSelectChange;
        mOnDeleteClick = onDeleteClick;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof TeamPayInfo;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pay_item_view_detail_info;
    }

    @Override
    public void convert(ViewHolder holder, Object itemModel, int position, List<Object> payloads) {
        final TeamPayInfo info = (TeamPayInfo) itemModel;
        holder.setText(R.id.text_name, info.user_name);
        holder.setText(R.id.text_phone, info.phone);
        holder.setText(R.id.text_money, "当月工资：" + info.pay_money + "元");
        final Button btnEdit = holder.getView(R.id.btn_edit);
        // Recycled holders keep the previous row's state, so the buttons are hidden and the reason
        // text is cleared first. Otherwise a view reused from a status-4 row would still show that
        // row's buttons and remark.
        btnEdit.setVisibility(View.GONE);
        holder.setText(R.id.text_failed_reason, "");

        final Button btnDelete = holder.getView(R.id.btn_delete);
        btnDelete.setVisibility(View.GONE);
        // The delete listener and tag are set on every row, but the button only becomes visible in
        // the status 1 or 4 branch.
        btnDelete.setTag(info);
        btnDelete.setOnClickListener(mOnDeleteClick);
        ImageView paymentStatus = holder.getView(R.id.payment_status);
        paymentStatus.setImageResource(getStatusImg(info.status));

        if(info.status == 4) {
            holder.setText(R.id.text_failed_reason, info.remark);
        }

        final ImageView imageCheck = holder.getView(R.id.img_check_status);
        // Only status 1 and status 4 rows can be selected, edited or deleted; every other status
        // gets a read-only row.
        if(info.status == 4 || info.status == 1) {
            imageCheck.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            if(info.checked) {
                imageCheck.setImageResource(R.mipmap.ic_team_member_checked);
            }
            else {
                imageCheck.setImageResource(R.mipmap.ic_team_member_uncheck);
            }

            // A fresh listener is set on every bind, so a recycled view always acts on the item
            // bound most recently. The toggle writes to the model's checked flag, so the selection
            // survives rebinding, and then it notifies mOnSelectChange when that listener is not
            // null.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.checked = !info.checked;
                    if(info.checked) {
                        imageCheck.setImageResource(R.mipmap.ic_team_member_checked);
                    }
                    else {
                        imageCheck.setImageResource(R.mipmap.ic_team_member_uncheck);
                    }

                    if(mOnSelectChange != null) {
                        mOnSelectChange.onClick(v);
                    }
                }
            });

            btnEdit.setTag(info);
            btnEdit.setOnClickListener(mOnEditClick);
        }
        else {
            imageCheck.setVisibility(View.INVISIBLE);
            // The row click listener is cleared so that a view recycled from a selectable row can
            // no longer toggle its old item.
            holder.getConvertView().setOnClickListener(null);
        }
    }

    /**
     * Status 1, 2 and 3 each have their own icon, and any other value falls through to the
     * status-4 icon. For example, status 0 shows ic_payment_status_4.
     */
    private int getStatusImg(int status) {
        if(status == 1) {
            return R.mipmap.ic_payment_status_1;
        }
        else if(status == 2) {
            return R.mipmap.ic_payment_status_2;
        }
        else if(status == 3) {
            return R.mipmap.ic_payment_status_3;
        }
        else {
            return R.mipmap.ic_payment_status_4;
        }
    }
}
