/*
 * Builds a new pay sheet for one labour team and submits it. After the activity opens, it loads
 * the basic info and puts a header row at index 0 of mShowData. It then loads the chosen team's
 * members, which fill the positions after the header. Changing section or team reloads the
 * members, and delete, re-add and value edits each recount the header totals. Both submit paths
 * share doSubmit, which checks the header fields and posts the member rows as a JSON array string.
 */
package com.cyvinia.tech.project.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;
import com.cyvinia.tech.project.request.payment.BasicInfoRequest;
import com.cyvinia.tech.project.request.payment.PaymentSubmitRequest;
import com.cyvinia.tech.project.request.payment.TeamListInfoRequest;
import com.cyvinia.tech.project.response.action.SimpleAddResponse;
import com.cyvinia.tech.project.response.payment.PaymentBaseInfoResponse;
import com.cyvinia.tech.project.response.payment.TeamListInfoResponse;
import com.cyvinia.tech.project.ui.dialog.DialogSingleStringSelection;
import com.cyvinia.tech.project.ui.payment.adapter.PayInfoAdapter;
import com.cyvinia.tech.project.ui.payment.adapter.PayMainInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增付款明细
 *
 */
@ContentView(R.layout.activity_payment_info_layout)
public class ActivityPaymentEdit extends NetWrapperActivity {
    /**
     * Is null when the layout has no main_list view; initView then returns early and no data is
     * ever loaded.
     */
    @ViewInject(R.id.main_list)
    private XRecyclerView mList;

    /**
     * Holds the last loaded member list, which is the pool for re-adding removed members. It is
     * null until the first team response arrives.
     */
    private TeamListInfoResponse mTeamRes;
    /**
     * Index 0 is always the PayMainInfoData header and every later entry is a TeamMemberInfo. The
     * count, sum and submit loops all start at 1 for this reason.
     */
    List<Object> mShowData = new ArrayList<>();
    PayInfoAdapter mAdapter;

    private TeamMemberInfo mSelectedMember;
    PayMainInfoData mainData;
    private PaymentBaseInfoResponse mPayBaseInfo;
    /**
     * Matches the request code checked in onActivityResult to pick up the member-selection result.
     */
    public static int REQUEST_CODE_USER_SELECT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (mList == null)
            return;

        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);

        mAdapter = new PayInfoAdapter(this, mShowData, mOnNeedClick, mOnTeamClick, mOnDeleteClick, mOnValueChanged,mOnHide);
        mList.setAdapter(mAdapter);
        loadBasicInfo();

        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when a touch starts on the list. Returning false lets the
                // list still scroll and receive clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下时
                    hideInputMethod();
                }
                return false;
            }
        });
    }

    private void loadBasicInfo() {
        BasicInfoRequest request = new BasicInfoRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, PaymentBaseInfoResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        // The base class rejects the response, so none of the branches below run.
        if (!super.onSuccess(res))
            return false;
        if (res instanceof PaymentBaseInfoResponse) {
            mPayBaseInfo = (PaymentBaseInfoResponse)res;

            // An empty section list is treated as having no permission, so the screen closes
            // before any header row is created.
            if (mPayBaseInfo == null || mPayBaseInfo.mList == null || mPayBaseInfo.mList.size() == 0) {
                ToastHelper.show(this, "您还没有权限添加工资单信息");
                finish();
                return false;
            }

            mainData = new PayMainInfoData();
            mainData.setBasicData(mPayBaseInfo);

            mShowData.add(mainData);
            // The header goes in at position 0 and the list is told of one inserted item, before
            // the member request starts.
            mList.notifyItemInserted(0, 1);
            loadTeamDetailInfo();
        } else if (res instanceof TeamListInfoResponse) {
            // Removes the previous team's members by identity before replacing mTeamRes, so
            // switching team or section leaves only the header row, and tells the list.
            if (mTeamRes != null) {
                int count = mShowData.size();
                for(TeamMemberInfo mb : mTeamRes.mList) {
                    mShowData.remove(mb);
                }
                // Removes the old member rows as one block starting at position 1. For example, a
                // list of 6 with 5 old members leaves 1, so 5 rows are removed.
                mList.notifyItemRemoved(1, count - mShowData.size());
            }
            mTeamRes = (TeamListInfoResponse)res;

            // Each member's payable amount starts at the full wage, which the user can then edit
            // through the adapter.
            for(TeamMemberInfo mb : mTeamRes.mList)
                mb.need_pay = mb.wage;

            mShowData.addAll(mTeamRes.mList);
            // The new members start at position 1, straight after the header, because the old ones
            // were all removed above.
            mList.notifyItemInserted(1, mTeamRes.mList.size());
            updateCountAndMoney();
        } else if (res instanceof SimpleAddResponse) {
            ToastHelper.show(this, "提交成功");
            setResult(Activity.RESULT_OK);
            finish();
        }

        return true;
    }

    private View.OnClickListener mOnHide = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideInputMethod();
        }
    };
    private View.OnClickListener mOnNeedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogSingleStringSelection dss = new DialogSingleStringSelection(ActivityPaymentEdit.this,
                    mainData.getNeedList(), "请选择标段：", mainData.mPayNeedInfo.need_name,
                    new DialogSingleStringSelection.IOnStringSelectedCallBack() {
                        @Override
                        public void onSelected(String selection) {
                            // Picking the section already shown returns early, so no reload takes
                            // place and the current member edits are kept.
                            if (selection.equals(mainData.mPayNeedInfo.need_name))
                                return;

                            mainData.setNewPayNeedInfo(selection);
                            mList.notifyItemChanged(0);
                            // The header row is redrawn first, then the members are fetched again
                            // for the updated selection.
                            loadTeamDetailInfo();
                        }
                    });
            dss.show();
        }
    };

    private View.OnClickListener mOnTeamClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogSingleStringSelection dss = new DialogSingleStringSelection(ActivityPaymentEdit.this,
                    mainData.getTeamList(), "请选择劳动队：", mainData.mPayTeamInfo.team_name,
                    new DialogSingleStringSelection.IOnStringSelectedCallBack() {
                        @Override
                        public void onSelected(String selection) {
                            if (selection.equals(mainData.mPayTeamInfo.team_name))
                                return;

                            mainData.setNewTeamInfo(selection);
                            mList.notifyItemChanged(0);
                            loadTeamDetailInfo();
                        }
                    });
            dss.show();
        }
    };

    private View.OnClickListener mOnDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The clicked row's member comes from the view tag. It is kept in a field because the
            // confirm button runs later, from the dialog.
            mSelectedMember = (TeamMemberInfo)v.getTag();
            new AlertDialog(ActivityPaymentEdit.this).builder()
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doDelete();
                        }
                    })
                    .setTitle("提示")
                    .setMsg("确认删除吗？")
                    .show();
        }
    };

    private View.OnClickListener mOnValueChanged = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateCountAndMoney();
        }
    };

    private void updateCountAndMoney() {
        // Counts every row except the header and sums need_pay over them. For example, header plus
        // members paying 100 and 250 gives 2 users and 350, after which the header is redrawn.
        mainData.mTotalUser = mShowData.size() - 1;
        mainData.mTotalMoney = 0;
        for(int i= 1; i < mShowData.size(); i ++) {
            TeamMemberInfo mb = (TeamMemberInfo)mShowData.get(i);
            if (mb != null)
                mainData.mTotalMoney += mb.need_pay;
        }
        mList.notifyItemChanged(0);
    }

    private void doDelete() {
        // A member no longer in the list, for example after a team reload replaced the rows, is
        // ignored.
        int idx = mShowData.indexOf(mSelectedMember);
        if (idx < 0)
            return;

        mShowData.remove(mSelectedMember);
        mList.notifyItemRemoved(idx, 1);
        updateCountAndMoney();
    }

    private void loadTeamDetailInfo() {
        TeamListInfoRequest request = new TeamListInfoRequest();
        // Only the header's current team id is put in the request.
        request.team_id = mainData.mPayTeamInfo.team_id;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, TeamListInfoResponse.class);
    }

    @Event(R.id.add_person_layout)
    private void onNewPayDetailClick(View v) {
        // The list of members not shown is passed to the selection screen in a Bundle under the
        // same key as the extra. The cast works because getUnSelectedUser returns an ArrayList.
        List<TeamMemberInfo> unMenber = getUnSelectedUser();
        if (unMenber.size() == 0) {
            ToastHelper.show(this, "没有可以选择的人员");
            return;
        }

        Intent intent = new Intent(this, ActivityTeamMenberSelection.class);
        Bundle bd = new Bundle();
        bd.putSerializable(ActivityTeamMenberSelection.LIST_DATA, (Serializable)unMenber);

        intent.putExtra(ActivityTeamMenberSelection.LIST_DATA, bd);
        startActivityForResult(intent, REQUEST_CODE_USER_SELECT);
    }

    /**
     * Returns members of the loaded team that are not currently shown, for example ones deleted
     * earlier. Before a team has loaded there are none.
     */
    private List<TeamMemberInfo>getUnSelectedUser() {
        List<TeamMemberInfo> ret = new ArrayList<>();
        if (mTeamRes == null)
            return ret;
        for( TeamMemberInfo tm : mTeamRes.mList) {
            if (mShowData.contains(tm) == false)
                ret.add(tm);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_USER_SELECT) {
            // The selection screen sends back the chosen detail ids as one comma-joined string,
            // for example "a,b".
            List<String> detail_ids = Arrays.asList(data.getStringExtra(ActivityTeamMenberSelection.LIST_DATA).split(","));
            int count = mShowData.size();
            for(TeamMemberInfo mb : mTeamRes.mList) {
                // The returned ids are matched whole, one by one. Re-added members get need_pay
                // reset to wage.
                if (detail_ids.contains(mb.detail_id)) {
                    mb.need_pay = mb.wage;
                    mShowData.add(mb);
                }
            }

            // Rows are added in the loaded team's order, so they are appended at the old size.
            // Nothing is notified when no id matched.
            int newItems = mShowData.size() - count;
            if (newItems == 0)
                return;

            mList.notifyItemInserted(count, newItems);
            updateCountAndMoney();
        }
    }

    /**
     * Rebuilt on each submit and filled by doSubmit, so the two submit paths never share field
     * values.
     */
    private PaymentSubmitRequest request;
    /**
     * Submits with type "1" at once, with no confirm dialog.
     */
    @Event(R.id.cancel_btn)
    private void onSaveClick(View v) {
        request = new PaymentSubmitRequest();
        request.type = "1";
        doSubmit(request);
    }

    @Event(R.id.submit_btn)
    private void onSendClick(View v) {
        new AlertDialog(this).builder()
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submits with type "2" only after the user confirms in the dialog.
                        request = new PaymentSubmitRequest();
                        request.type = "2";
                        doSubmit(request);
                    }
                })
                .setTitle("发送工资单")
                .setMsg("请确认所有劳务人员都全部添加，发送后的工资单不能再次修改，是否确认发送？")
                .show();
    }

    private void doSubmit(PaymentSubmitRequest request) {
        // A size of 1 or less means only the header row is left, so there is no member to pay.
        if (mShowData.size() <= 1) {
            ToastHelper.show(this, "请至少选择一个劳务人员");
            return;
        }

        // The header copies its fields into the request first. Name, statement date and month are
        // then checked in that order, and the first empty one stops the submit with a toast.
        mainData.setData(request);
        if (StringExt.isNullOrEmpty(request.name)) {
            ToastHelper.show(this, "请输入名称");
            return;
        }

        if (StringExt.isNullOrEmpty(request.statement_date)) {
            ToastHelper.show(this, "请输入结算单日期");
            return;
        }

        if (StringExt.isNullOrEmpty(request.statement_month)) {
            ToastHelper.show(this, "请输入结算月份");
            return;
        }

        JsonArray ja = new JsonArray();
        // Each member row from index 1 is turned into JSON, so the header is never sent in
        // details.
        for(int i= 1; i < mShowData.size(); i ++) {
            ja.add(((TeamMemberInfo)mShowData.get(i)).toJson());
        }

        request.details = new Gson().toJson(ja);

        showLoadingDlg();
        // A successful post comes back as SimpleAddResponse, which sets RESULT_OK and closes the
        // screen.
        HttpUtil.httpPost(request, this, SimpleAddResponse.class);
    }

}
