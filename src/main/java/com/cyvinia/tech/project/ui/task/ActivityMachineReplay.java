/*
 * Shows the machine replies to one need and lets the user choose machines or end a need detail.
 * onCreate reads the need id from the intent and calls loadData, and the reply list comes back
 * through onSuccess. onSuccess flattens it into mListInfo and hands that list to
 * MachineReplayAdapter through bindData. The footer button runs onMachineChoice, which posts the
 * checked replies; ending a detail goes through onEndArgue and, once the server accepts it,
 * onEndArgueResponse. Every request here passes this activity as its callback, so onSuccess tells
 * the replies apart by response class, and any success that leaves nothing to choose sets
 * RESULT_OK and finishes.
 */
package com.cyvinia.tech.project.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.DataModelBase;
import com.cyvinia.tech.project.datamodel.needmachine.NeedMachineReplayInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.request.FirstChoiceRequest;
import com.cyvinia.tech.project.request.NeedDetailEndRequest;
import com.cyvinia.tech.project.request.TaskOrderMachineReplayRequest;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.TaskOrderMachineReplayResponse;
import com.cyvinia.tech.project.simpleresponse.MachineChoiceResponse;
import com.cyvinia.tech.project.ui.task.adapter.MachineReplayAdapter;
import com.cyvinia.tech.project.ui.task.data.MachineReplyItemTitle;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_task_machine_replay_info)
public class ActivityMachineReplay extends NetWrapperActivity {
    /**
     * Intent extra key for the need id; without it onCreate closes the screen at once.
     */
    public static final String NEED_ID = "ActivityMachineReplay.needid";
    /**
     * Flattened rows shown by the adapter. The adapter is built over this same list, so reloads
     * clear and refill it in place instead of replacing it.
     */
    List<DataModelBase> mListInfo = new ArrayList<>();
    @ViewInject(R.id.recycler_list)
    private XRecyclerView mRecyclerList;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout mBottomLayout;
    private Button mChoice;
    protected String mNeedId;
    /**
     * Detail picked in the end-confirmation dialog; onEndArgueResponse reads it once the end
     * request succeeds.
     */
    NeedMachineReplayInfo mEndedInfo;
    MachineReplayAdapter adapter;
    /**
     * Last loaded reply response. onMachineChoice, onEndArgueResponse and the end-success branch
     * read its mList, so a load must have succeeded before they run.
     */
    TaskOrderMachineReplayResponse response;
    protected String successTitle = "";
    protected String successMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain vertical list with load-more and pull-to-refresh turned off, so the data changes
        // only through loadData and the in-place removal.
        mRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerList.setLoadingMoreEnabled(false);
        mRecyclerList.setPullRefreshEnabled(false);
        Intent intent = getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
            loadData();
        } else {
            finish();
        }
    }

    /**
     * Sends a GET for mNeedId's replies and shows the loading dialog. It is called on start, after
     * a simple success, after a choice, and from the status dialog.
     */
    protected void loadData() {
        TaskOrderMachineReplayRequest request = new TaskOrderMachineReplayRequest();
        request.needid = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, TaskOrderMachineReplayResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        if (response instanceof MachineChoiceResponse) {
            MachineChoiceResponse choiceResponse = (MachineChoiceResponse) response;
            // Result 51502 shows a dialog that cannot be cancelled; its only button reloads the
            // list.
            if (choiceResponse.result == 51502) {
                new AlertDialog(this).builder()
                        .setCancelable(false)
                        .setTitle("订单状态异常")
                        .setMsg("订单状态异常,刷新后请重新操作.")
                        .setTouchOutSideCancelable(false)
                        .setPositiveButton("重新处理", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        }).show();
                return true;
            } else if (choiceResponse.result == 51501) {
                new AlertDialog(this).builder()
                        .setCancelable(false)
                        .setTitle("选择数目过多")
                        .setMsg(choiceResponse.message)
                        .setTouchOutSideCancelable(false)
                        .setPositiveButton("重新选择", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                return true;
            }
            // Any other choice result goes to the base handling, and only if that accepts it is
            // RESULT_OK set and the list reloaded.
            if (!super.onSuccess(choiceResponse)) {
                return false;
            }
            setResult(RESULT_OK);
            ToastHelper.show(this, "选择成功。");
            onSelectionDone();
            return true;
        }
        if (!response.isSuccess()) {
            ToastHelper.show(this, response.message);
            return false;
        }
        // At this point response.mList still holds the ended detail. A size of 1 therefore means
        // the last detail was ended and the screen closes; otherwise only its rows are removed.
        if (response instanceof SimpleExResponse) {
            ToastHelper.show(this, "操作成功");
            setResult(RESULT_OK);
            if (this.response.mList != null && this.response.mList.size() == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                onEndArgueResponse();
            }
        } else if (response instanceof SimpleResponse) {
            ToastHelper.show(this, "操作成功");
            setResult(RESULT_OK);
            loadData();
        } else if (response instanceof TaskOrderMachineReplayResponse) {
            this.response = (TaskOrderMachineReplayResponse) response;
            // A missing or empty detail list leaves nothing to choose, so the screen closes with
            // RESULT_OK.
            if (this.response != null && this.response.mList != null && this.response.mList.size() != 0) {
                mListInfo.clear();
                int replayCount = 0;
                // Rows go in this order: the title, then each detail that has replies, followed by
                // its replies. Example: two details with 2 and 0 replies give 1 + 1 + 2 = 4 rows,
                // and the second detail is left out.
                MachineReplyItemTitle titleInfo = new MachineReplyItemTitle();
                titleInfo.need_id = this.response.need_id;
                titleInfo.work_condition = this.response.work_condition;
                titleInfo.work_demand = this.response.work_demand;
                titleInfo.need_name = this.response.need_name;

                mListInfo.add(titleInfo);
                for (NeedMachineReplayInfo info : this.response.mList) {
                    if (info != null && info.replay_order != null && info.replay_order.size() > 0) {
                        mListInfo.add(info);
                        mListInfo.addAll(info.replay_order);
                        replayCount += info.replay_order.size();
                    }
                }
                // Details exist, but none has a reply, so the screen closes as if the list were
                // empty.
                if (replayCount == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    bindData();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
        return true;
    }

    /**
     * Removes the ended detail and its replies from the shown list without reloading, and the
     * detail from the loaded reply list, so its checked replies are no longer sent. Example:
     * detail at position 3 with 2 replies removes 3 rows starting at 3.
     */
    private void onEndArgueResponse() {
        if (null != mEndedInfo) {
            // position must be taken before the items are removed
            int pos = mListInfo.indexOf(mEndedInfo);
            response.mList.remove(mEndedInfo);
            mListInfo.remove(mEndedInfo);
            mListInfo.removeAll(mEndedInfo.replay_order);
            mRecyclerList.notifyItemRemoved(pos, mEndedInfo.replay_order.size() + 1);
        }
    }

    private void onSelectionDone() {
        loadData();
    }

    /**
     * The first call builds the adapter over mListInfo and adds the footer once. Later calls only
     * notify the adapter, because the list was refilled in place.
     */
    private void bindData() {
        if (null == adapter) {
            adapter = new MachineReplayAdapter(this, mListInfo, new MachineReplayAdapter.IOnAdapterActionInterface() {
                @Override
                public void onDetailEndAction(final NeedMachineReplayInfo info) {
                    onEndArgue(info);
                }
            });
            mRecyclerList.setAdapter(adapter);
            initFoot();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the footer into mBottomLayout, outside the scrolling list; its button starts
     * onMachineChoice.
     */
    private void initFoot() {
        View footer = getLayoutInflater().inflate(R.layout.task_order_machine_replay_footer, null);
        mChoice = (Button) footer.findViewById(R.id.task_btn_choice);
        mChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMachineChoice();
            }
        });
        mBottomLayout.addView(footer);
    }

    private void onEndArgue(final NeedMachineReplayInfo info) {
        // Stored before the dialog opens, because the end response reaches onSuccess without the
        // detail. Cancelling leaves the field set but sends nothing.
        mEndedInfo = info;
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("提示").setMsg("确定结束" + info.size_name + " 的招标吗？")
                .setPositiveButton("结束招标", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NeedDetailEndRequest request = new NeedDetailEndRequest();
                        request.detailid = info.need_detail_id;
                        showLoadingDlg();
                        HttpUtil.httpGet(request, ActivityMachineReplay.this, SimpleExResponse.class);
                    }
                }).setNegativeButton("我再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    private SpannableString getScaleSpannableString(String src, String dst) {
        SpannableString ss = new SpannableString(dst);
        int start = dst.indexOf(src);
        RelativeSizeSpan spannable = new RelativeSizeSpan(1.2f);
        ss.setSpan(spannable, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Builds one JSON object for each detail with at least one checked reply, holding the detail
     * id and the comma-joined order ids. Example: replies with order ids 7 and 9 checked give
     * orderids "7,9" and add 2 to nCount. The checked flags are on the same reply objects the
     * adapter rows toggle.
     */
    private void onMachineChoice() {
        JsonArray array = new JsonArray();
        int nCount = 0;
        for (NeedMachineReplayInfo info : response.mList) {
            StringBuilder ids = new StringBuilder();
            // The separator starts empty so that the first id has no leading comma.
            String split = "";
            if (null == info.replay_order || 0 == info.replay_order.size()) {
                continue;
            }
            for (OrderDetailMachineInfo detailInfo : info.replay_order) {
                if (detailInfo.checked) {
                    ids.append(split).append(detailInfo.order_id);
                    split = ",";
                    nCount++;
                }
            }
            if (ids.length() > 0) {
                JsonObject object = new JsonObject();
                object.addProperty("detailid", info.need_detail_id);
                object.addProperty("orderids", ids.toString());
                array.add(object);
            }
        }
        // With nothing checked, no request is sent.
        if (nCount == 0) {
            ToastHelper.show(this, "尚未选择任何机械");
            return;
        }
        successMsg = "您已经选择" + nCount + "设备进行施工";
        successTitle = "选择成功";
        FirstChoiceRequest request = new FirstChoiceRequest();
        // The array is sent as one JSON string in orders, and the reply returns to onSuccess as a
        // MachineChoiceResponse.
        request.orders = new Gson().toJson(array);
        showLoadingDlg();
        HttpUtil.httpPost(request, this, MachineChoiceResponse.class);
    }
}
