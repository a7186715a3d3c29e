/*
 * Shows the work log of one machine order, whose id comes from an intent extra. The log is fetched
 * with one GET, behind a loading dialog. On success, a header view with the machine's prices (and
 * the agreed prices when present) is added to the ListView. The log items are then bound through
 * SingleMachineWorkAdapter, with the log's unit passed to it.
 */
package com.cyvinia.tech.project.ui.requireddetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.WorkMachineLogInfo;
import com.cyvinia.tech.project.request.SingleMachineWorkLogStatusRequest;
import com.cyvinia.tech.project.response.SingleMachineWorkLogResponse;
import com.cyvinia.tech.project.ui.adapter.SingleMachineWorkAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_single_workmachine_work_log)
public class ActivitySingleMachineWorklog extends NetWrapperActivity {

    /**
     * Intent extra key for the order id; the activity finishes when it is missing.
     */
    public static String ORDER_ID = "ActivitySingleMachineWorklog.order_id";

    @ViewInject(R.id.worklog_list)
    private ListView mList;
    private String mOrderId;
    /**
     * Set from the response in onSuccess before bindData reads it.
     */
    WorkMachineLogInfo logInfo;

    SingleMachineWorkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(ORDER_ID)) {
            mOrderId = intent.getStringExtra(ORDER_ID);
            // The log is requested only when the id is present; without it the activity closes and
            // nothing is loaded.
            loadLogData();
        } else {
            finish();
        }
    }

    private void loadLogData() {
        SingleMachineWorkLogStatusRequest request = new SingleMachineWorkLogStatusRequest();
        request.orderid = mOrderId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, SingleMachineWorkLogResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        if(!super.onSuccess(response))
            return false;
        // Only a work log response is bound; anything else that passes the base check is ignored
        // here.
        if(response instanceof SingleMachineWorkLogResponse){
            logInfo = ((SingleMachineWorkLogResponse)response).logInfo;
            bindData();
        }
        return false;
    }

    /**
     * The header is added before setAdapter because ListView on older Android versions requires
     * header views to be added before an adapter is set.
     */
    private void bindData() {
        bindHeaderInfo();
        adapter = new SingleMachineWorkAdapter(this, logInfo.getItems(), logInfo.getUnit());
        mList.setAdapter(adapter);
    }

    private void bindHeaderInfo() {
        View headerView = getLayoutInflater().inflate(R.layout.single_machine_work_log_header, null);
        TextView userName = (TextView) headerView.findViewById(R.id.machine_replay_true_name);
        TextView machineId = (TextView) headerView.findViewById(R.id.machine_replay_machine_id);
        TextView punchMoneyInfo = (TextView) headerView.findViewById(R.id.machine_replay_punche_money);
        TextView workInMoney = (TextView) headerView.findViewById(R.id.machine_replay_work_in_money);
        TextView workOutMoney = (TextView) headerView.findViewById(R.id.machine_replay_work_out_money);


        TextView offerPunchInfo = (TextView) headerView.findViewById(R.id.machine_offer_punche_money);
        TextView offerWorkInTextView = (TextView) headerView.findViewById(R.id.machine_replay_offer_work_in_money);
        TextView offerWorkOutMoneyView = (TextView) headerView.findViewById(R.id.machine_replay_offer_work_out_money);

        View offerLayout = headerView.findViewById(R.id.offer_money_info_layout);


        userName.setText(logInfo.getM_username());
        machineId.setText("机械编号：" + logInfo.getMachinename());
        // Amounts are formatted through StringExt.get10ThousandValue and followed by "/" and the
        // unit name, as is the price line in the offer block.
        punchMoneyInfo.setText(StringExt.get10ThousandValue(logInfo.getMoney()) + "/" + logInfo.getUnit_name());
        workInMoney.setText("进场费：" +StringExt.get10ThousandValue(logInfo.getWorkinmoney()));
        workOutMoney.setText("退场费：" +StringExt.get10ThousandValue(logInfo.getWorkoutmoney()));

        // The offer block is shown only when the log has an agreed price; otherwise it is hidden
        // and its text views are left unset.
        if (!logInfo.hasArgued()) {//未找价
            offerLayout.setVisibility(View.GONE);
        } else {
            offerLayout.setVisibility(View.VISIBLE);
            offerPunchInfo.setText(StringExt.get10ThousandValue(logInfo.getPrice()) + "/" + logInfo.getUnit_name());
            offerWorkInTextView.setText("进场费：" + StringExt.get10ThousandValue(logInfo.getWorkinprice()));
            offerWorkOutMoneyView.setText("退场费：" +StringExt.get10ThousandValue(logInfo.getWorkoutprice()));
        }
        mList.addHeaderView(headerView);
    }
}
