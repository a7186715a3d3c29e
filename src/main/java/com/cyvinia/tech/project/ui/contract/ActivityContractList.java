/*
 * Shows a fixed list of contract summaries handed in by the caller and returns the tapped one. The
 * intent carries a Bundle under CONTRACT_LIST that holds the serializable list under the same key.
 * The adapter wires onItemClick to each row, whose tag is that row's ContractSummaryInfo, and the
 * result carries its contract_id.
 */
package com.cyvinia.tech.project.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.ui.adapter.contract.ContractListAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contract_list_layout)
public class ActivityContractList extends NetWrapperActivity {

    public static String CONTRACT_LIST = "ActivityContractList.contract_list";

    List<ContractSummaryInfo> mList;

    @ViewInject(R.id.main_list)
    private XRecyclerView mRecyclerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bd = intent.getBundleExtra(CONTRACT_LIST);

        mList = (List<ContractSummaryInfo>) bd.getSerializable(CONTRACT_LIST);
        mRecyclerList.setLayoutManager(new CustomLinearLayoutManager(this));
        // Pull-to-refresh and load-more are off because the whole list arrives with the intent.
        mRecyclerList.setPullRefreshEnabled(false);
        mRecyclerList.setLoadingMoreEnabled(false);
        if (adapter == null) {
            adapter = new ContractListAdapter(this,mList,onItemClick);
            mRecyclerList.setAdapter(adapter);
        }
    }

    ContractListAdapter adapter;

    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the adapter setting each row's tag to its ContractSummaryInfo; the result
            // extra carries only the id.
            ContractSummaryInfo csi = (ContractSummaryInfo) v.getTag();
            Intent data = new Intent();
            data.putExtra("contract_id",csi.contract_id);
            setResult(RESULT_OK,data);
            finish();
        }
    };
}
