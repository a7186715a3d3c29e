/*
 * Binds the record-mode row of a need: three buttons that each open the record manager screen in a
 * different mode, plus a finish button. Each of the three buttons passes the need's id, name and
 * project name with a type code: 2 for contract, 1 for order and 3 for statement. The finish
 * button is visible only when the need's status_action is 2, and it hands the tapped button to the
 * listener given to the constructor.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedRecordModeInfo;
import com.cyvinia.tech.project.ui.recordmode.ActivityRecordManager;

import java.util.List;

public class NeedDetailRecordModeViewDelegate implements ItemViewDelegate<Object> {
    /**
     * Attached directly as the finish button's click listener, so it receives the button itself as
     * its view.
     */
    private View.OnClickListener mOnFinish;

    public NeedDetailRecordModeViewDelegate(View.OnClickListener listener) {
        mOnFinish = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedRecordModeInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final NeedRecordModeInfo info = (NeedRecordModeInfo)entity;

        Button contractBtn = holder.getView(R.id.btn_contract_manager);
        Button orderBtn = holder.getView(R.id.btn_order_manager);
        Button statementBtn = holder.getView(R.id.btn_statement_manager);
        Button finish = holder.getView(R.id.btn_need_done);

        if (info.mDetailInfo.status_action == 2) {
            finish.setVisibility(View.VISIBLE);
        } else {
            finish.setVisibility(View.GONE);
        }

        contractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoManagerPage(info, 2);
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoManagerPage(info, 1);
            }
        });

        statementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoManagerPage(info, 3);
            }
        });

        // The row's info goes on the button's tag, so mOnFinish can read which need to finish from
        // the view it receives.
        finish.setTag(info);
        finish.setOnClickListener(mOnFinish);
    }

    /**
     * Launches the record manager from the current activity with request code 101, so the result
     * returns to that activity. The type argument selects the mode the screen opens in.
     */
    private void gotoManagerPage(NeedRecordModeInfo info, int type) {
        NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
        Intent intent = new Intent(activity, ActivityRecordManager.class);
        intent.putExtra(ActivityRecordManager.NEED_ID, info.mDetailInfo.need_id);
        intent.putExtra(ActivityRecordManager.NEED_NAME, info.mDetailInfo.need_name);
        intent.putExtra(ActivityRecordManager.PROJECT_NAME, info.mDetailInfo.project_name);
        intent.putExtra(ActivityRecordManager.TYPE, type);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_record_mode_layout;
    }
}
