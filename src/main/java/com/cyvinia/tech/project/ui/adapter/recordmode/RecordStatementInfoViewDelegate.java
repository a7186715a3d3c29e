/*
 * Binds a RecordStatement row: name, amount, date, a status icon, and an action bar whose buttons
 * depend on the status. Tapping the row or its edit button opens the statement edit screen for
 * this statement. The send button forwards to a listener supplied by the adapter, which finds the
 * statement through the button's tag.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.RecordStatement;
import com.cyvinia.tech.project.ui.statement.ActivityStatementEdit;

import java.util.List;

public class RecordStatementInfoViewDelegate implements ItemViewDelegate<Object> {
    /**
     * Edit listener kept from the constructor.
     */
    private View.OnClickListener mOnEditClick;
    /**
     * Shared by every row's send button. It must read the pressed statement from the button's tag.
     */
    private View.OnClickListener mOnSenderClick;
    private String mNeedId;
    
    public RecordStatementInfoViewDelegate(String rNeedId,
                                           View.OnClickListener rOnSenderClick,
                                           View.OnClickListener rOnEditClick){
        mOnEditClick = rOnEditClick;
        mOnSenderClick = rOnSenderClick;
        mNeedId = rNeedId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof RecordStatement);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
        final RecordStatement info = (RecordStatement) o;

        holder.setText(R.id.text_b_name, info.b_name);
        holder.setText(R.id.text_money, info.statement_money);
        holder.setText(R.id.text_sign_date, info.statement_date);

        // Statuses 1, 2 and 3 each get their own icon. Any other value, for example 0, 4 or -1,
        // falls to the status_0 icon.
        int drawableId;
        if(info.status == 1){
            drawableId = R.mipmap.ic_statement_status_1;
        }else if(info.status == 2){
            drawableId = R.mipmap.ic_statement_status_2;
        }else if(info.status == 3){
            drawableId = R.mipmap.ic_statement_status_3;
        }else{
            drawableId = R.mipmap.ic_statement_status_0;
        }
        ((ImageView)holder.getView(R.id.statement_img_status)).setImageResource(drawableId);

        // The row click starts the same edit screen as the edit button, with request code 104,
        // using the activity MainApplication reports as current.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                Intent intent = new Intent(activity, ActivityStatementEdit.class);
                intent.putExtra(ActivityStatementEdit.NEED_ID, mNeedId);
                intent.putExtra(ActivityStatementEdit.STATEMENT_ID, info.statement_id);
                activity.startActivityForResult(intent, 104);
            }
        });

        ViewGroup view = holder.getView(R.id.action_layout);
        // With status 0 or 1 the action bar is hidden. With status 2 both send and edit show. With
        // 3, or any other value such as 4, only send shows, because edit is visible only when
        // status equals 2.
        if(info.status == 0 || info.status == 1){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            // Visibility is set on every bind because recycled views keep whatever state the
            // previous row left on them.
            holder.setVisible(R.id.btn_send, true);
            holder.setVisible(R.id.btn_edit, info.status == 2);

            Button sendBtn = holder.getView(R.id.btn_send);
            Button editBtn = holder.getView(R.id.btn_edit);

            // Each button is tagged with its row's statement, so a single shared listener can tell
            // which row was pressed.
            sendBtn.setTag(info);
            editBtn.setTag(info);

            sendBtn.setOnClickListener(mOnSenderClick);
            // A new listener is made per bind so it launches the statement this row currently
            // holds.
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                    Intent intent = new Intent(activity, ActivityStatementEdit.class);
                    intent.putExtra(ActivityStatementEdit.NEED_ID, mNeedId);
                    intent.putExtra(ActivityStatementEdit.STATEMENT_ID, info.statement_id);
                    activity.startActivityForResult(intent, 104);
                }
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.record_statement_info_view;
    }
}
