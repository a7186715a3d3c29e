/*
 * Binds one row per team member in a payment list: it fills name and phone, shows the member's
 * amount in an editable field and writes edits back into that member's need_pay. Rows are
 * recycled, so each bind first detaches the watcher kept in the field's tag, then sets the text,
 * then attaches a new watcher for the current member. This order keeps the programmatic setText
 * from writing into the previous member. After each parsed edit, the value-changed listener is
 * called with a null view.
 */
package com.cyvinia.tech.project.ui.payment.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.android.widget.ClearEditText;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;

import java.util.List;

public class PayDetailInfoViewDelegate implements ItemViewDelegate<Object> {
    private View.OnClickListener mOnDeleteClick;
    private View.OnClickListener mOnValueChanged;
    private View.OnClickListener mOnHideKeyboard;

    public PayDetailInfoViewDelegate(View.OnClickListener onDeleteClick, View.OnClickListener onValueChanged,View.OnClickListener onHideKeyboard) {
        mOnDeleteClick = onDeleteClick;
        mOnValueChanged = onValueChanged;
        mOnHideKeyboard = onHideKeyboard;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof TeamMemberInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        TeamMemberInfo info = (TeamMemberInfo) item;
        holder.setText(R.id.name_text, info.user_name);
        holder.setText(R.id.phone_text, info.phone);
        ClearEditText edit = holder.getView(R.id.text_pay_money);
        // The tag holds the watcher from this view's previous bind, which may belong to another
        // member; it must go before setText below fires it.
        if(edit.getTag()!= null){
            edit.removeTextChangedListener((PayMoneyWatcher)edit.getTag());
        }
        // A zero amount shows an empty field; otherwise the text is Double's string form, e.g.
        // need_pay 150 shows "150.0".
        if(info.need_pay != 0){
            edit.setText(""+info.need_pay);
        }else{
            edit.setText("");
        }

        // A fresh watcher per bind ties edits to this member; the tag keeps it so the next bind
        // can remove it.
        PayMoneyWatcher watcher = new PayMoneyWatcher(info);
        edit.addTextChangedListener(watcher);
        edit.setTag(watcher);
        ImageView deleteButton = holder.getView(R.id.btn_to_delete);
        // The button is tagged with the member on every bind, so the shared delete listener sees
        // the current row's member and not the one from an earlier use of the view.
        deleteButton.setTag(info);
        deleteButton.setOnClickListener(mOnDeleteClick);
        holder.getConvertView().setOnClickListener(mOnHideKeyboard);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pay_item_detail_info;
    }

    private class PayMoneyWatcher implements TextWatcher{
        TeamMemberInfo info;

        public PayMoneyWatcher(TeamMemberInfo info){
            this.info = info;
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
            if(info == null){
                return;
            }

            // An empty field counts as 0, as zero is shown empty. Other text that does not parse
            // throws and is ignored, leaving need_pay at its last parsed value and skipping the
            // callback.
            try {
                info.need_pay = s.length() == 0 ? 0 : Double.valueOf(s.toString());
                if(mOnValueChanged != null){
                    mOnValueChanged.onClick(null);
                }
            }catch (Exception e){}
        }
    }
}
