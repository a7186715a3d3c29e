/*
 * Manages the business records of one need in three tabs, machines, contracts and statements,
 * chosen by a radio group. mShowData keeps the RecordManagerMainInfo header at index 0. Switching
 * tabs trims the list back to that header, sends one GET for the tab, and onSuccess appends the
 * returned items after it. The add button opens the editor for the current tab, and a RESULT_OK
 * from that editor reloads the tab it belongs to. mDefaultType holds the current tab as 1, 2 or 3
 * and is shared by loading, the add button and result handling.
 */
package com.cyvinia.tech.project.ui.recordmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.OrderUserMachineInfo;
import com.cyvinia.tech.project.datamodel.recordmode.RecordManagerMainInfo;
import com.cyvinia.tech.project.datamodel.recordmode.RecordStatement;
import com.cyvinia.tech.project.request.contract.ContractListRequest;
import com.cyvinia.tech.project.request.recordmode.OrderMachineListRequest;
import com.cyvinia.tech.project.request.recordmode.RecordStatementRequest;
import com.cyvinia.tech.project.request.statement.StatementSubmitRequest;
import com.cyvinia.tech.project.response.action.SimpleEditResponse;
import com.cyvinia.tech.project.response.contract.ContractListResponse;
import com.cyvinia.tech.project.response.recordmode.RecordStatementListResponse;
import com.cyvinia.tech.project.response.recordmode.RecordUserMachineResponse;
import com.cyvinia.tech.project.ui.adapter.recordmode.RecordMainAdapter;
import com.cyvinia.tech.project.ui.contract.ActivityContractInfoEdit;
import com.cyvinia.tech.project.ui.statement.ActivityStatementEdit;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 生意记录管理
 */
@ContentView(R.layout.activity_record_manager_layout)
public class ActivityRecordManager extends NetWrapperActivity {

    RecordMainAdapter mAdapter;
    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    private List<Object> mShowData = new ArrayList<>();

    @ViewInject(R.id.record_type_rg)
    private RadioGroup mGroup;

    @ViewInject(R.id.btn_new_record)
    private Button mNewRecord;

    public static String NEED_ID = "ActivityRecordManager.need_id";
    public static String NEED_NAME = "ActivityRecordManager.need_name";
    public static String PROJECT_NAME = "ActivityRecordManager.project_name";
    /**
     * TYPE selects the first tab: 2 for contracts, 3 for statements, anything else for machines.
     * NEW_TYPE only has to be present to open the editor right after the first load.
     */
    public static String TYPE = "ActivityRecordManager.TYPE";
    public static String NEW_TYPE = "ActivityRecordManager.new_type";
    private String mNeedId;
    /**
     * Current tab code: 1 machines, 2 contracts, 3 statements. loadData sets it, and
     * onNewRecordClick and onActivityResult compare against it.
     */
    private int mDefaultType = 0;
    private boolean mHasNewType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because it fills mNeedId, the header item and mDefaultType,
        // which initView reads.
        initData();
        initView();
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
        if (mAdapter == null) {
            mAdapter = new RecordMainAdapter(this, mShowData, onOpenCloseClick, mOnStatementSendClick, mOnStatementEditClick, mNeedId);
            mList.setAdapter(mAdapter);
        }
        // Maps the starting type to a radio button; for example, TYPE 1 or any unknown value
        // selects the machine tab.
        int checkedId = R.id.record_type_0;
        if (mDefaultType == 2) {
            checkedId = R.id.record_type_1;
        } else if (mDefaultType == 3) {
            checkedId = R.id.record_type_2;
        }
        // check is called before the listener is attached, so the first selection is loaded only
        // by the explicit loadData call below.
        mGroup.check(checkedId);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (!rb.isChecked()) {
                    return;
                }
                loadData(checkedId);
            }
        });
        loadData(checkedId);

        // With NEW_TYPE, the editor for the selected tab opens right away while that tab's list
        // request is already running.
        if (mHasNewType) {
            onNewRecordClick(null);
        }
    }

    private void loadData(int checkedId) {
        // Each branch sets the button label and mDefaultType before loading, so the add button and
        // onActivityResult see the tab now shown.
        if (checkedId == R.id.record_type_0) {
            mDefaultType = 1;
            mNewRecord.setText("添加设备");
            loadDeviceData();
        } else if (checkedId == R.id.record_type_1) {
            mNewRecord.setText("添加合同");
            mDefaultType = 2;
            loadContractData();
        } else if (checkedId == R.id.record_type_2) {
            mNewRecord.setText("添加结算单");
            mDefaultType = 3;
            loadStatementData();
        }
    }

    private View.OnClickListener onOpenCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderUserMachineInfo item = (OrderUserMachineInfo) v.getTag();
            // The group row is located by indexOf; a tag that is not in the list is ignored.
            int index = mShowData.indexOf(item);
            if (index < 0) {
                return;
            }
            // Collapsing removes the group's machines from just after the group row, and expanding
            // inserts them there. Example: a group at index 3 with 4 machines inserts rows 4 to 7
            // when opened and removes those 4 rows when closed.
            if (item.isopen) {
                mShowData.removeAll(item.machine_list);
                item.isopen = false;
                mList.notifyItemChanged(index);
                mList.notifyItemRemoved(index + 1, item.machine_list.size());
            } else {
                item.isopen = true;
                mList.notifyItemChanged(index);
                mShowData.addAll(index + 1, item.machine_list);
                mList.notifyItemInserted(index + 1, item.machine_list.size());
            }
        }
    };
    private View.OnClickListener mOnStatementEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecordStatement info = (RecordStatement) v.getTag();
            if (info == null) {
                return;
            }
        }
    };
    private View.OnClickListener mOnStatementSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecordStatement info = (RecordStatement) v.getTag();
            if (info == null) {
                return;
            }
            // Submits the tapped statement; the SimpleEditResponse branch in onSuccess then
            // reloads the statement tab.
            StatementSubmitRequest request = new StatementSubmitRequest();
            request.statement_id = info.statement_id;
            showLoadingDlg();
            HttpUtil.httpPost(request, ActivityRecordManager.this, SimpleEditResponse.class);
        }
    };

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
        }
        if (intent.hasExtra(NEW_TYPE)) {
            mHasNewType = true;
        }
        mainInfo.need_id = mNeedId;
        mainInfo.need_name = intent.getStringExtra(NEED_NAME);
        mainInfo.project_name = intent.getStringExtra(PROJECT_NAME);
        mDefaultType = intent.getIntExtra(TYPE, 1);
        mShowData.add(mainInfo);
    }

    /**
     * Keeps only the header at index 0; when just the header is present there is nothing to
     * remove.
     */
    private void resetList() {
        int size = mShowData.size();
        if (size > 1) {
            mShowData.clear();
            mShowData.add(mainInfo);
            mList.notifyItemRemoved(1, size - 1);
        }
    }

    private void loadDeviceData() {
        resetList();
        OrderMachineListRequest request = new OrderMachineListRequest();
        request.need_id = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, RecordUserMachineResponse.class);
    }

    private void loadContractData() {
        resetList();
        ContractListRequest request = new ContractListRequest();
        request.need_id = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, ContractListResponse.class);
    }

    private void loadStatementData() {
        resetList();
        RecordStatementRequest request = new RecordStatementRequest();
        request.need_id = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, RecordStatementListResponse.class);
    }

    /**
     * Header row created along with the activity, so initData can fill it in onCreate; resetList
     * re-adds it after each clear.
     */
    RecordManagerMainInfo mainInfo = new RecordManagerMainInfo();

    @Override
    public boolean onSuccess(ResponseBase response) {
        if (!super.onSuccess(response)) {
            return false;
        }
        // Returns early because loadStatementData resets the list and a later response appends the
        // new items; the insert notification below is meant for list responses only.
        if (response instanceof SimpleEditResponse) {
            ToastHelper.show(this, "结算单发送成功");
            loadStatementData();
            return true;
        } else if (response instanceof RecordUserMachineResponse) {
            mShowData.addAll(((RecordUserMachineResponse) response).mList);
        } else if (response instanceof ContractListResponse) {
            mShowData.addAll(((ContractListResponse) response).mList);
        } else if (response instanceof RecordStatementListResponse) {
            mShowData.addAll(((RecordStatementListResponse) response).mList);
        }
        // Every list response is appended after the header, so the inserted range starts at index
        // 1 and counts every row except the header.
        mList.notifyItemInserted(1, mShowData.size() - 1);
        return true;
    }

    @Event(R.id.btn_new_record)
    private void onNewRecordClick(View view) {
        if (mDefaultType == 1) {
            Intent page = new Intent(this, ActivityOrderMatch.class);
            page.putExtra(ActivityOrderMatch.NEED_ID, mNeedId);
            // Request codes 102, 103 and 104 tie each editor to its tab in onActivityResult.
            startActivityForResult(page, 102);
        } else if (mDefaultType == 2) {
            Intent page = new Intent(this, ActivityContractInfoEdit.class);
            page.putExtra(ActivityContractInfoEdit.NEED_ID, mNeedId);
            startActivityForResult(page, 103);
        } else if (mDefaultType == 3) {
            Intent page = new Intent(this, ActivityStatementEdit.class);
            page.putExtra(ActivityStatementEdit.NEED_ID, mNeedId);
            startActivityForResult(page, 104);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        int checkId = 0;
        int type = 0;
        if (requestCode == 102) {
            type = 1;
            checkId = R.id.record_type_0;
        } else if (requestCode == 103) {
            type = 2;
            checkId = R.id.record_type_1;
        } else if (requestCode == 104) {
            type = 3;
            checkId = R.id.record_type_2;
        }
        if (type == 0) {
            return;
        }
        // RadioGroup.check does nothing when that button is already checked, so the current tab is
        // reloaded directly. For another tab, check fires the listener, which loads it.
        if (type == mDefaultType) {
            loadData(checkId);
        } else {
            mGroup.check(checkId);
        }
    }
}
