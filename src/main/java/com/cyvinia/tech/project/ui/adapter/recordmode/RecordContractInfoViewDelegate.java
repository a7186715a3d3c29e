/*
 * Fills a contract summary row (party name, amount, sign date) in the mixed record list, and opens
 * the contract edit screen when the row is tapped. The list adapter picks this delegate when
 * isForViewType matches a ContractSummaryInfo, inflates the layout it returns and then calls
 * convert. The need id given at construction is shared by every row it binds.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import android.content.Intent;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.ui.contract.ActivityContractInfoEdit;

import java.util.List;

public class RecordContractInfoViewDelegate implements ItemViewDelegate<Object> {
    private String mNeedId;

    public RecordContractInfoViewDelegate(String rNeedId){
        mNeedId = rNeedId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof ContractSummaryInfo);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
        final ContractSummaryInfo info = (ContractSummaryInfo) o;
        holder.setText(R.id.text_b_name, info.b_name);
        holder.setText(R.id.text_money, info.money);
        holder.setText(R.id.text_sign_date, info.sign_time);
        // The listener is set again on every bind. A recycled row view therefore always opens the
        // contract it currently shows, taken from the final info captured here.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                Intent intent = new Intent(activity, ActivityContractInfoEdit.class);
                intent.putExtra(ActivityContractInfoEdit.NEED_ID, mNeedId);
                intent.putExtra(ActivityContractInfoEdit.CONTRACT_ID, info.contract_id);
                // The launch goes through whatever activity MainApplication reports as current,
                // not the list's own context. Request code 103 is what that activity receives in
                // onActivityResult.
                activity.startActivityForResult(intent, 103);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.record_contract_info_view;
    }
}
