/*
 * Loads one payroll statement by the id in the STATE_ID extra and shows it in a list: the first
 * row is the summary and the rest are its members. Every network answer comes back to onSuccess,
 * which tells them apart by response class. A detail answer rebinds the list; send, delete and
 * edit answers toast and reload; the plain answer closes the page. Edit and delete clicks come
 * from the adapter with the member in the view's tag. Send joins the ticked members' detail ids
 * into one comma-separated request.
 */
package com.cyvinia.tech.project.ui.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.PaymentDetailInfo;
import com.cyvinia.tech.project.datamodel.payment.TeamPayInfo;
import com.cyvinia.tech.project.request.payment.PayTeamDetailEditRequest;
import com.cyvinia.tech.project.request.payment.PaymentDetailDeleteRequest;
import com.cyvinia.tech.project.request.payment.PaymentDetailRequest;
import com.cyvinia.tech.project.request.payment.PaymentDetailSendRequest;
import com.cyvinia.tech.project.request.payment.PaymentEndRequest;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.action.SimpleDeleteResponse;
import com.cyvinia.tech.project.response.action.SimpleEditResponse;
import com.cyvinia.tech.project.response.payment.PaymentDetailResponse;
import com.cyvinia.tech.project.ui.payment.dialog.DialogForPayDetailEdit;
import com.cyvinia.tech.project.ui.payment.payviewadapter.PayViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工资单详情
 * One statement by STATE_ID: its summary row, then one row per member. Members in status 1 (to
 * send) or 4 (rejected) can be checked and sent, edited or deleted; once every member is in
 * status 3 the statement can be set done. Any change sets RESULT_OK so that the list reloads.
 */
@ContentView(R.layout.activity_payment_view_layout)
public class ActivityPaymentView extends NetWrapperActivity {

    /**
     * Intent extra key; a missing or empty value closes the page at once.
     */
    public static final String STATE_ID = "ActivityPaymentView.statement_id";

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    @ViewInject(R.id.send_action_layout)
    private View mSendLayout;
    @ViewInject(R.id.selection_count_text)
    private TextView mSelectText;
    @ViewInject(R.id.btn_set_done)
    private Button mDoneBtn;

    private String mStatementId;
    private PaymentDetailInfo mDetailInfo;
    /**
     * Position 0 holds the PaymentDetailInfo summary, positions 1 and up its TeamPayInfo rows.
     */
    private List<Object> mShowData = new ArrayList<>();
    private PayViewAdapter mAdapter;
    /**
     * The member whose edit dialog is open; it is read later, when the dialog reports its input.
     */
    private TeamPayInfo mEditInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatementId = getIntent().getStringExtra(STATE_ID);
        if (StringExt.isNullOrEmpty(mStatementId)) {
            // Returning here ensures that no view or request is set up for an empty id.
            finish();
            return;
        }
        initView();
        loadData();
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        // Pull refresh and load-more are off; the list only reloads after a change made on this
        // page.
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
        // The adapter holds this same mShowData list, so bindData changes it in place and then
        // notifies.
        mAdapter = new PayViewAdapter(this, mShowData, mOnEditClick, mOnSelectChange, mOnDeleteClick);
        mList.setAdapter(mAdapter);
        mSendLayout.setVisibility(View.GONE);
        // Both stay hidden until the first detail answer arrives.
        mDoneBtn.setVisibility(View.GONE);
    }

    private void loadData() {
        PaymentDetailRequest request = new PaymentDetailRequest();
        request.statement_id = mStatementId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, PaymentDetailResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        // When the base class returns false, none of the handling below runs.
        if (!super.onSuccess(res)) {
            return false;
        }

        // The checks run in this order and the first match wins, so an answer matching an earlier
        // class never reaches the finish branch.
        if (res instanceof PaymentDetailResponse) {
            mDetailInfo = ((PaymentDetailResponse) res).mDetailInfo;
            if (mDetailInfo != null) {
                // A null detail leaves the list as it was.
                bindData();
            }
        } else if (res instanceof SimpleExResponse) {
            ToastHelper.show(this, "工资单发送成功");
            onChanged();
        } else if (res instanceof SimpleDeleteResponse) {
            ToastHelper.show(this, "删除成功");
            onChanged();
        } else if (res instanceof SimpleEditResponse) {
            ToastHelper.show(this, "修改成功");
            onChanged();
        } else if (res instanceof SimpleResponse) {
            ToastHelper.show(this, "工资单已完成");
            // Finishing with RESULT_OK lets the caller reload its list.
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    private void onChanged() {
        // The result is set before the reload, so the caller learns of the change even if the page
        // closes first.
        setResult(RESULT_OK);
        loadData();
    }

    private void bindData() {
        // Runs before the summary is put back as row 0, so that row reflects the newly loaded
        // data.
        mDetailInfo.updateMoneyAndCount();
        int count = mShowData.size();
        mShowData.clear();
        // Old rows are removed by their old count before new ones are added. Example: a summary
        // plus 4 members removes 5 rows, then inserts 1 plus the new member count.
        mList.notifyItemRemoved(0, count);
        mShowData.add(mDetailInfo);
        if (mDetailInfo.list != null) {
            mShowData.addAll(mDetailInfo.list);
        }
        mList.notifyItemInserted(0, mShowData.size());

        mSendLayout.setVisibility(mDetailInfo.hasAction() ? View.VISIBLE : View.GONE);
        mDoneBtn.setVisibility(mDetailInfo.readyToEnd() ? View.VISIBLE : View.GONE);
        // The count is recomputed against the new member objects that just replaced the old ones.
        updateSelection();
    }

    /**
     * Only members that may be sent count: checked and in status 1 or 4.
     */
    private List<TeamPayInfo> getSelected() {
        List<TeamPayInfo> ret = new ArrayList<>();
        if (mDetailInfo == null || mDetailInfo.list == null) {
            return ret;
        }
        for (TeamPayInfo info : mDetailInfo.list) {
            // Example: ticked members in statuses 1, 3 and 4 give 2; the one in status 3 is left
            // out.
            if (info.checked && (info.status == 1 || info.status == 4)) {
                ret.add(info);
            }
        }
        return ret;
    }

    private void updateSelection() {
        mSelectText.setText("已选择" + getSelected().size() + "人");
    }

    private View.OnClickListener mOnSelectChange = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter calls this after a tick changes, so only the label is refreshed here.
            updateSelection();
        }
    };

    private View.OnClickListener mOnEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stored in a field because the dialog's callback runs later and reads it then.
            mEditInfo = (TeamPayInfo) v.getTag();
            new DialogForPayDetailEdit(ActivityPaymentView.this, new DialogForPayDetailEdit.IOnInputDoneCallBack() {
                @Override
                public void inputDone(double moneyValue, String remark) {
                    PayTeamDetailEditRequest request = new PayTeamDetailEditRequest();
                    request.detail_id = mEditInfo.detail_id;
                    // The amount goes as the double's text; for example 1500 becomes "1500.0".
                    request.pay_money = "" + moneyValue;
                    request.remark = remark;
                    showLoadingDlg();
                    HttpUtil.httpPost(request, ActivityPaymentView.this, SimpleEditResponse.class);
                }
            }).show();
        }
    };

    private View.OnClickListener mOnDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Made final so the confirm listener below can reach it.
            final TeamPayInfo info = (TeamPayInfo) v.getTag();
            new AlertDialog(ActivityPaymentView.this).builder()
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PaymentDetailDeleteRequest request = new PaymentDetailDeleteRequest();
                            // The ids field carries just this one member's detail id.
                            request.ids = info.detail_id;
                            showLoadingDlg();
                            HttpUtil.httpPost(request, ActivityPaymentView.this, SimpleDeleteResponse.class);
                        }
                    })
                    .setTitle("提示")
                    .setMsg("确认删除" + info.user_name + "的工资明细吗？")
                    .show();
        }
    };

    @Event(R.id.btn_send_payment)
    private void onSendClick(View v) {
        List<TeamPayInfo> selected = getSelected();
        // Nothing is sent when no sendable member is ticked.
        if (selected.size() == 0) {
            ToastHelper.show(this, "请至少选择一个劳务人员");
            return;
        }
        // Example: detail ids 12, 15 and 20 join to "12,15,20".
        StringBuilder ids = new StringBuilder();
        for (TeamPayInfo info : selected) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(info.detail_id);
        }
        PaymentDetailSendRequest request = new PaymentDetailSendRequest();
        request.ids = ids.toString();
        showLoadingDlg();
        HttpUtil.httpPost(request, this, SimpleExResponse.class);
    }

    @Event(R.id.btn_set_done)
    private void onSetDoneClick(View v) {
        new AlertDialog(this).builder()
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaymentEndRequest request = new PaymentEndRequest();
                        // Ending uses the statement's id, not the member ids.
                        request.statement_id = mStatementId;
                        showLoadingDlg();
                        HttpUtil.httpPost(request, ActivityPaymentView.this, SimpleResponse.class);
                    }
                })
                .setTitle("提示")
                .setMsg("所有人员均已确认，确认完成该工资单吗？")
                .show();
    }
}
