/*
 * Lets the user look up, by mobile number, the idle machines that can be matched to one need,
 * offer a price for a machine, or invite an unregistered number by SMS. A search clears the list
 * and sends a GET; the reply is flattened into mShowData as a header, each group with its
 * machines, and one trailing tip item. Tapping a machine's offer button opens a money dialog whose
 * values are posted as a JSON array; success marks the result OK and repeats the search. All three
 * requests report back through onSuccess, which tells them apart by response type.
 */
package com.cyvinia.tech.project.ui.recordmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.datamodel.recordmode.AdditionalTipInfo;
import com.cyvinia.tech.project.datamodel.recordmode.IdleInfo;
import com.cyvinia.tech.project.datamodel.recordmode.NoMachineTipInfo;
import com.cyvinia.tech.project.request.IdleMachineRequest;
import com.cyvinia.tech.project.request.common.InviteSmsRequest;
import com.cyvinia.tech.project.request.recordmode.OrderOfferRequest;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.action.SimpleEditResponse;
import com.cyvinia.tech.project.response.recordmode.IdleMachineRepsone;
import com.cyvinia.tech.project.ui.adapter.ordermatch.OrderMachineAdapter;
import com.cyvinia.tech.project.ui.recordmode.dialog.DialogRequirementOfferMoney;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_match_layout)
public class ActivityOrderMatch extends NetWrapperActivity {
    @ViewInject(R.id.hint_layout)
    private ViewGroup mTipLayout;

    @ViewInject(R.id.edit_phone)
    private ClearEditText mPhone;

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    /**
     * Mixed item list rendered by the adapter. Its order (header, groups, machines, tip) is built
     * in onSuccess, and its size drives the notify calls.
     */
    private List<Object> mShowData = new ArrayList<>();
    private OrderMachineAdapter mAdapter;
    /**
     * Number of the most recent search. It is used for the tip items and as the target of the SMS
     * invite, so it keeps the searched number even if the text field is edited afterwards.
     */
    private String mLastPhone;
    /**
     * Intent extra key for the need id. The extra is optional; mNeedId stays null when it is
     * absent.
     */
    public static String NEED_ID = "ActivityOrderMatch.need_id";
    private String mNeedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
        }
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
        if (mAdapter == null) {
            mAdapter = new OrderMachineAdapter(this, mShowData, onOfferClick);
            mList.setAdapter(mAdapter);
        }
        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup. Returning false, for an
                // invalid number or any other action, leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String phone = mPhone.getText().toString();
                    if (!StringExt.isMobileNO(phone)) {
                        ToastHelper.show(ActivityOrderMatch.this, "请输入合法的手机号");
                        return false;
                    }
                    hideInputMethod();
                    onSearchClick(null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Machine whose offer button was tapped last. It is kept in a field so the dialog callback,
     * which runs later, can read its ids.
     */
    OrderDetailMachineInfo info;
    private View.OnClickListener onOfferClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view's tag carries the machine; a view without a tag does nothing.
            info = (OrderDetailMachineInfo) v.getTag();
            if (info == null) {
                return;
            }
            DialogRequirementOfferMoney dlg = new DialogRequirementOfferMoney(ActivityOrderMatch.this, new DialogRequirementOfferMoney.IOnOfferMoneyCallBack() {
                @Override
                public void onOfferMoney(String inMoney, String outMoney, String money) {
                    // Builds a one-element array such as [{inmoney, outmoney, money, machineid,
                    // detailid}], where detailid is the need_detail_id copied onto the machine in
                    // onSuccess.
                    JsonArray orders = new JsonArray();
                    JsonObject item = new JsonObject();
                    item.addProperty("inmoney", inMoney);
                    item.addProperty("outmoney", outMoney);
                    item.addProperty("money", money);
                    item.addProperty("machineid", info.machine_id);
                    item.addProperty("detailid", info.order_id);
                    orders.add(item);
                    doOfferMoney(new Gson().toJson(orders));
                }
            });
            dlg.show();
        }
    };

    private void doOfferMoney(String orders) {
        OrderOfferRequest request = new OrderOfferRequest();
        request.orders = orders;
        showLoadingDlg();
        HttpUtil.httpPost(request, this, SimpleExResponse.class);
    }

    @Event(R.id.btn_search)
    private void onSearchClick(View view) {
        String phone = mPhone.getText().toString();
        if (!StringExt.isMobileNO(phone)) {
            ToastHelper.show(this, "请输入合法的手机号");
            return;
        }
        IdleMachineRequest request = new IdleMachineRequest();
        request.need_id = mNeedId;
        request.phone = phone;
        // Stored before the request so the tip items and the invite use the number that was
        // actually searched.
        mLastPhone = phone;
        clearTips();
        // The old size is captured before clearing so the removal notification covers every row
        // shown before.
        int size = mShowData.size();
        mShowData.clear();
        mList.notifyItemRemoved(0, size);
        showLoadingDlg();
        HttpUtil.httpGet(request, this, IdleMachineRepsone.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // Checked before super.onSuccess, so this result code shows the invite tip first; false is
        // returned, as for other failures.
        if (response.result == 101) {
            // 该手机号尚未注册
            showNoUserTips();
            return false;
        }
        if (!super.onSuccess(response)) {
            return false;
        }
        if (response instanceof IdleMachineRepsone) {
            IdleMachineRepsone idleResponse = (IdleMachineRepsone) response;
            // The list is rebuilt from empty. The response itself goes first as the header item,
            // carrying the phone currently in the field.
            mShowData.clear();
            idleResponse.phone = mPhone.getText().toString();
            mShowData.add(idleResponse);
            if (idleResponse.mList != null && idleResponse.mList.size() > 0) {
                for (IdleInfo item : idleResponse.mList) {
                    if (item.machine_list != null && item.machine_list.size() > 0) {
                        mShowData.add(item);
                        for (OrderDetailMachineInfo detailMachineInfo : item.machine_list) {
                            // Each machine gets its group's need_detail_id as order_id, which
                            // later becomes detailid in the offer JSON.
                            detailMachineInfo.order_id = item.need_detail_id;
                            mShowData.add(detailMachineInfo);
                        }
                    }
                }
            }
            // A size above one means at least one group with machines was added. Example: groups
            // with 2 and 0 machines give header, group, two machines and an AdditionalTipInfo,
            // five rows in all. With no machines only the header is present, and a
            // NoMachineTipInfo follows it.
            if (mShowData.size() > 1) {
                AdditionalTipInfo additionalTipInfo = new AdditionalTipInfo();
                additionalTipInfo.phone = mLastPhone;
                mShowData.add(additionalTipInfo);
            } else {
                NoMachineTipInfo noMachineTipInfo = new NoMachineTipInfo();
                noMachineTipInfo.phone = mLastPhone;
                mShowData.add(noMachineTipInfo);
            }
            mList.notifyItemInserted(0, mShowData.size());
        } else if (response instanceof SimpleExResponse) {
            // A successful offer marks the result OK for the launching activity and reruns the
            // search so the list is fetched again.
            setResult(RESULT_OK);
            onSearchClick(null);
        } else if (response instanceof SimpleEditResponse) {
            ToastHelper.show(this, "短信发送成功");
        }
        return true;
    }

    private View.OnClickListener mOnInviteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InviteSmsRequest request = new InviteSmsRequest();
            request.setInvitePersonType();
            request.setPhone(mLastPhone);
            showLoadingDlg();
            HttpUtil.httpPost(request, ActivityOrderMatch.this, SimpleEditResponse.class);
        }
    };

    private void clearTips() {
        // Empties and hides the tip area. It runs before each search and before a new tip is
        // added, so earlier tips do not pile up.
        mTipLayout.removeAllViews();
        mTipLayout.setVisibility(View.GONE);
    }

    private void showNoUserTips() {
        clearTips();
        // Inflated without a parent; the explicit MATCH_PARENT params give the view its size when
        // it is added to the tip area.
        View contentView = getLayoutInflater().inflate(R.layout.order_match_no_result_hint, null);
        Button btn = contentView.findViewById(R.id.btn_invite);
        btn.setOnClickListener(mOnInviteClick);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTipLayout.addView(contentView, params);
        mTipLayout.setVisibility(View.VISIBLE);
    }
}
