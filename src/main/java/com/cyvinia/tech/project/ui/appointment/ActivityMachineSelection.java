/*
 * Lets the user build the list of machine requirements for the order being edited, which is held
 * in the shared Constant.Current_Edit_Need_Detail_Info. On create it copies that record's machine
 * entries into mListData and appends one EmptyDataModel, so the list always ends with that
 * placeholder and every real entry sits before it. The adapter's delete, change and new callbacks
 * are routed here, and the change and new paths open a machine type dialog whose choice either
 * replaces an entry or adds one. Confirm checks each entry, writes the entries back to the shared
 * record and finishes with RESULT_OK, while any other exit leaves RESULT_CANCELED.
 */
package com.cyvinia.tech.project.ui.appointment;

import android.os.Bundle;
import android.view.View;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.EmptyDataModel;
import com.cyvinia.tech.project.datamodel.NeedMachineInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.ui.appointment.adapter.NeedMachineSelectionAdapter;
import com.cyvinia.tech.project.ui.appointment.dialog.DialogMachineMainTypeSelection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 机械选择界面
 */
@ContentView(R.layout.activity_machine_selection_layout)
public class ActivityMachineSelection extends NetWrapperActivity {

    @ViewInject(R.id.machine_list)
    private XRecyclerView mListView;

    /**
     * Holds OrderMachineSummaryInfo entries followed by one trailing EmptyDataModel; the code
     * below casts every element except the last to OrderMachineSummaryInfo.
     */
    private List<Object> mListData = new ArrayList<>();
    NeedMachineSelectionAdapter mAdapter;

    // 删除控制
    private boolean mDeletable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pull-to-refresh and load-more are switched off because the list is built locally, not
        // paged from the network.
        mListView.setLayoutManager(new CustomLinearLayoutManager(this));
        mListView.setPullRefreshEnabled(false);
        mListView.setLoadingMoreEnabled(false);

        mAdapter = new NeedMachineSelectionAdapter(this, mListData, new NeedMachineSelectionAdapter.IOnActionCallBack() {
            @Override
            public void onDelete(NeedMachineInfo info) {
                onDeleteItem(info);
            }

            @Override
            public void onChange(NeedMachineInfo info) {
                onChangeItem(info);
            }

            @Override
            public void onNew() {
                onNewMachineClick(null);
            }
        });
        mListView.setAdapter(mAdapter);

        // This is the default result, so leaving by the back button reports cancellation; only a
        // successful confirm switches it to RESULT_OK.
        setResult(RESULT_CANCELED);

        initData();
    }

    private void initData() {
        if (Constant.Current_Edit_Need_Detail_Info != null && Constant.Current_Edit_Need_Detail_Info.machine_info != null) {
            for (int idx = 0; idx < Constant.Current_Edit_Need_Detail_Info.machine_info.size(); idx++) {
                OrderMachineSummaryInfo info = Constant.Current_Edit_Need_Detail_Info.machine_info.get(idx);
                info.updateSelectionInfo();
                mListData.add(info);
            }
        }
        // The placeholder is appended even when the shared record has no entries, which keeps the
        // "last element is the placeholder" rule.
        mListData.add(new EmptyDataModel());
        mAdapter.notifyItemRangeInserted(0, mListData.size());

        // A size of 1 means only the placeholder is present, so the type dialog opens at once to
        // start the first entry.
        if (mListData.size() == 1) {
            // 添加默认的机械类型选择条目
            onNewMachineClick(null);
        }
    }

    private void onDeleteItem(NeedMachineInfo info) {
        // The position is found with indexOf, so it matches the entry by equals.
        final int position = mListData.indexOf(info);
        // After one delete, further deletes are ignored for 500 ms. A background thread sleeps and
        // then resets the flag, and it resets the flag even if the sleep is interrupted, because
        // the reset comes after the catch.
        if (mDeletable) {
            mDeletable = false;
            mListData.remove(position);
            mListView.notifyItemRemoved(position, 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mDeletable = true;
                }
            }).start();
        }
    }

    private void onChangeItem(NeedMachineInfo info) {
        // The position is captured when the dialog opens, and the chosen type later replaces the
        // entry in that slot.
        final int position = mListData.indexOf(info);
        new DialogMachineMainTypeSelection(this, new DialogMachineMainTypeSelection.IOnTypeSelectedInterface() {
            @Override
            public void onTypeSelected(MachineTypeGroup group) {
                onReplaceSelected(position, group);
            }
        }).show();
    }

    @Event(R.id.bt_new_machine)
    private void onNewMachineClick(View view) {
        new DialogMachineMainTypeSelection(this, new DialogMachineMainTypeSelection.IOnTypeSelectedInterface() {
            @Override
            public void onTypeSelected(MachineTypeGroup group) {
                onNewTypeGroupSelected(group);
            }
        }).show();
    }

    private void onReplaceSelected(int position, MachineTypeGroup mGroupInfo) {
        // The replacement is a fresh entry that uses the group's default size, so values from the
        // old entry such as number, norm or start_time are not carried over.
        OrderMachineSummaryInfo info = new OrderMachineSummaryInfo();
        info.mGroupInfo = mGroupInfo;
        info.type_id = mGroupInfo.type_id;
        info.size_id = mGroupInfo.getDefaultTypeSize();
        info.mSizeInfo = mGroupInfo.getSizeInfo(info.size_id);
        info.size_name = info.mSizeInfo.name;

        // Removing and re-adding at the same index keeps the list size unchanged and the
        // placeholder last.
        mListData.remove(position);
        mListData.add(position,info);
        mListView.notifyItemChanged(position);
    }

    private void onNewTypeGroupSelected(MachineTypeGroup mGroupInfo) {
        OrderMachineSummaryInfo info = new OrderMachineSummaryInfo();
        info.setTypeGroupInfo(mGroupInfo);

        // 日期默认与上一条一致
        if (mListData.size() > 1) {
            // Index size-2 is the last real entry, because the placeholder is last. For example,
            // with two entries plus the placeholder (size 3), this copies start_time from index 1.
            // The size > 1 check guarantees that slot is a real entry.
            info.start_time = ((OrderMachineSummaryInfo) mListData.get(mListData.size() - 2)).start_time;
        }
        // The new entry is inserted just before the placeholder. With size 3 it goes to index 2
        // and the placeholder moves to 3, so after the add, size-2 is exactly the index the next
        // line reports.
        mListData.add(mListData.size() - 1, info);
        mListView.notifyItemInserted(mListData.size() - 2, 1);
        mListView.smoothScrollToPosition(mListData.size() + 1);
    }

    @Event(R.id.bt_confirm)
    private void onBtnConfirmClick(View view) {
        // Only the placeholder is present, so there is nothing to save.
        if (mListData.size() == 1) {
            ToastHelper.show(ActivityMachineSelection.this, "请至少添加一类机械");
            return;
        }
        // 检查数据
        for (int idx = 0; idx < mListData.size() - 1; idx ++) {
            // The loop stops before the placeholder. At the first missing field it shows a toast,
            // scrolls to that entry and returns without saving anything.
            OrderMachineSummaryInfo info = (OrderMachineSummaryInfo) mListData.get(idx);
            // Custom-type entries must also carry their own type_name, and their messages quote
            // type_name, while the other types quote size_name.
            if (info.type_id == MachineTypeHelper.OTHER_TYPE) {
                // 自定义的
                if (StringExt.isNullOrEmpty(info.type_name)) {
                    ToastHelper.show(ActivityMachineSelection.this, "请填写所需求的机械类型");
                    mListView.smoothScrollToPosition(idx);
                    return;
                }
                if (info.number == 0) {
                    ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.type_name + " 需求数目");
                    mListView.smoothScrollToPosition(idx);
                    return;
                }
                if (StringExt.isNullOrEmpty(info.norm)) {
                    ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.type_name + " 机械规格");
                    mListView.smoothScrollToPosition(idx);
                    return;
                }
            } else if (info.type_id == MachineTypeHelper.COMBINE_TYPE) {
                // 类型 6 不检查需求数目和机械规格
            } else {
                if (info.number == 0) {
                    ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.size_name + " 需求数目");
                    mListView.smoothScrollToPosition(idx);
                    return;
                }
                if (StringExt.isNullOrEmpty(info.norm)) {
                    ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.size_name + " 机械规格");
                    mListView.smoothScrollToPosition(idx);
                    return;
                }
            }

            // Workload and start time are required for every type, including the combined type
            // that skipped the checks above.
            if (info.total == 0) {
                ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.size_name + " 预估工作量");
                mListView.smoothScrollToPosition(idx);
                return;
            }

            if (StringExt.isNullOrEmpty(info.start_time)) {
                ToastHelper.show(ActivityMachineSelection.this, "请填写 " + info.size_name + " 进场时间");
                mListView.smoothScrollToPosition(idx);
                return;
            }
        }

        // Clearing and re-adding puts deletions, replacements and additions into the shared
        // record. This relies on Current_Edit_Need_Detail_Info and its machine_info being non-null
        // when confirm is pressed.
        Constant.Current_Edit_Need_Detail_Info.machine_info.clear();
        for (int idx = 0; idx < mListData.size() - 1; idx ++) {
            Constant.Current_Edit_Need_Detail_Info.machine_info.add((OrderMachineSummaryInfo) mListData.get(idx));
        }

        setResult(RESULT_OK);
        finish();
    }
}
