/*
 * Builds one statement detail row for a contract and hands it back to the caller. On create it
 * attaches one watcher to the rental and penalty fields, so the amount-paid label follows every
 * edit, and then fetches the contract's orders behind a loading dialog. The response fills
 * mOrders, which the order picker reads by wheel position. The date and pay-type pickers only
 * write their choice into text views. Confirm reads everything back from the views and checks
 * order, dates and amounts in that order, stopping at the first failure with a toast. It then
 * builds a fresh StatementDetailInfo with pay_money fixed as rental minus penalty.
 */
package com.cyvinia.tech.project.ui.statement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.datamodel.statement.StatementDetailInfo;
import com.cyvinia.tech.project.datamodel.statement.StatementOrdersRequest;
import com.cyvinia.tech.project.response.statement.StatementOrdersListResponse;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;
import com.cyvinia.tech.project.ui.dialog.DialogSingleStringSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 结算单明细
 * One detail row of a statement for the contract given as a string extra under CONTRACT_ID: the
 * machine order (from the contract's orders), the period, the unit and quantity, the pay type and
 * price, and the rental and penalty amounts; the amount paid is rental minus penalty. Confirm
 * returns the row as a Bundle extra under DETAIL_INFO holding it under the same key, with
 * RESULT_OK.
 */
@ContentView(R.layout.activity_statement_detail_edit_layout)
public class ActivityStatementDetailEdit extends NetWrapperActivity {

    public static final String CONTRACT_ID = "ActivityStatementDetailEdit.contract_id";
    public static final String DETAIL_INFO = "ActivityStatementDetailEdit.detail_info";

    /**
     * These are the fixed choices for the pay-type picker; the chosen text goes into pay_type as
     * it stands.
     */
    private static final List<String> PAY_TYPES = Arrays.asList("预付", "周付", "月付");

    @ViewInject(R.id.text_order)
    private TextView mOrderText;
    @ViewInject(R.id.text_start_time)
    private TextView mStartTime;
    @ViewInject(R.id.text_end_time)
    private TextView mEndTime;
    @ViewInject(R.id.edit_unit)
    private EditText mUnitEdit;
    @ViewInject(R.id.edit_statement_num)
    private EditText mNumEdit;
    @ViewInject(R.id.text_pay_type)
    private TextView mPayType;
    @ViewInject(R.id.edit_price)
    private EditText mPriceEdit;
    @ViewInject(R.id.edit_total_money)
    private EditText mTotalEdit;
    @ViewInject(R.id.edit_penalty_money)
    private EditText mPenaltyEdit;
    @ViewInject(R.id.text_pay_money)
    private TextView mPayMoney;

    private String mContractId;
    /**
     * Filled only by the order response; until it arrives, or when the contract has none, the
     * order picker refuses to open.
     */
    private List<OrderDetailMachineInfo> mOrders = new ArrayList<>();
    /**
     * Null until the user picks an order; confirm rejects the row while it is null.
     */
    private OrderDetailMachineInfo mSelectOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContractId = getIntent().getStringExtra(CONTRACT_ID);

        // One watcher serves both fields because an edit to either changes the difference; the
        // before and during hooks are left empty.
        TextWatcher moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from both fields on every change: rental 1000 and penalty 150 shows
                // 850元, and since an empty field counts as 0, clearing the penalty shows the full
                // rental.
                mPayMoney.setText(getPayMoney() + "元");
            }
        };
        mTotalEdit.addTextChangedListener(moneyWatcher);
        mPenaltyEdit.addTextChangedListener(moneyWatcher);
        // Set here directly because the watcher fires only on a later edit.
        mPayMoney.setText("0元");

        loadOrders();
    }

    private void loadOrders() {
        StatementOrdersRequest request = new StatementOrdersRequest();
        request.contract_id = mContractId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, StatementOrdersListResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        if (!super.onSuccess(res)) {
            return false;
        }
        if (res instanceof StatementOrdersListResponse) {
            // Cleared before adding so that the list holds only this response's orders.
            mOrders.clear();
            mOrders.addAll(((StatementOrdersListResponse) res).mList);
            if (mOrders.size() == 0) {
                // Only the hint changes here; the empty list itself is what blocks the picker in
                // onOrderClick.
                mOrderText.setHint("该合同暂无订单");
            }
        }
        return true;
    }

    /**
     * Joins machine name and model with a space, so name "A" and model "B" give "A B"; a missing
     * model gives just "A", and a missing name gives " B" with a leading space.
     */
    private static String getOrderName(OrderDetailMachineInfo order) {
        String name = StringExt.isNullOrEmpty(order.machine_name) ? "" : order.machine_name;
        if (!StringExt.isNullOrEmpty(order.model)) {
            name += " " + order.model;
        }
        return name;
    }

    @Event(R.id.order_layout)
    private void onOrderClick(View v) {
        if (mOrders.size() == 0) {
            ToastHelper.show(this, "该合同暂无可结算的订单");
            return;
        }
        List<String> names = new ArrayList<>();
        for (OrderDetailMachineInfo order : mOrders) {
            names.add(getOrderName(order));
        }
        // Before any choice the wheel opens on the first order's label; after a choice it opens on
        // the chosen order's label.
        String current = mSelectOrder == null ? names.get(0) : getOrderName(mSelectOrder);
        // A one-element array lets the callback reach the dialog that is still being constructed;
        // the slot is filled before any selection can happen.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = new DialogSingleStringSelection(this, names, "请选择订单：", current,
                new DialogSingleStringSelection.IOnStringSelectedCallBack() {
                    @Override
                    public void onSelected(String value) {
                        // Like machines share a name: the choice is the wheel's position.
                        mSelectOrder = mOrders.get(wheel(dialog[0]).getSelectedItem());
                        mOrderText.setText(value);
                        // The order's unit is the default; the user may change it.
                        if (StringExt.isNullOrEmpty(mUnitEdit.getText().toString())
                                && !StringExt.isNullOrEmpty(mSelectOrder.unit_name)) {
                            mUnitEdit.setText(mSelectOrder.unit_name);
                        }
                    }
                });
        dialog[0].show();
        // This runs after show, once the wheel exists in the dialog's content, and moves the wheel
        // to the chosen order's index in mOrders.
        wheel(dialog[0]).setCurrentPosition(mOrders.indexOf(mSelectOrder));
    }

    /**
     * The cast assumes the selection dialog's layout holds its wheel under main_view_type; the
     * wheel index lines up with mOrders because the names were built in the same order.
     */
    private static LoopView wheel(Dialog dialog) {
        return (LoopView) dialog.findViewById(R.id.main_view_type);
    }

    @Event(R.id.text_start_time)
    private void onStartTimeClick(View v) {
        showDateDialog(mStartTime, "请选择开始时间");
    }

    @Event(R.id.text_end_time)
    private void onEndTimeClick(View v) {
        showDateDialog(mEndTime, "请选择结束时间");
    }

    /**
     * Both time fields share this method; the picker writes its text straight into the given view,
     * and confirm later reads that text back.
     */
    private void showDateDialog(final TextView target, String title) {
        new DialogDateTimeSelection(this, this, 0, false, title, new DialogDateTimeSelection.IDateTimeSelectionDone() {
            @Override
            public void onSelected(String dateTime) {
                target.setText(dateTime);
            }
        }).show();
    }

    @Event(R.id.text_pay_type)
    private void onPayTypeClick(View v) {
        String current = mPayType.getText().toString();
        // The picker opens on the current text when it is one of the fixed choices, else on the
        // first, so an empty field starts at 预付.
        new DialogSingleStringSelection(this, PAY_TYPES, "请选择付款方式：",
                PAY_TYPES.contains(current) ? current : PAY_TYPES.get(0),
                new DialogSingleStringSelection.IOnStringSelectedCallBack() {
                    @Override
                    public void onSelected(String value) {
                        mPayType.setText(value);
                    }
                }).show();
    }

    /**
     * An empty or unreadable amount counts as 0.
     */
    private static int readInt(EditText edit) {
        // Parses the trimmed text, so "-20" becomes -20, which confirm then rejects, while "12.5"
        // or "" fall through to 0.
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int getPayMoney() {
        // This can be negative while the user types: penalty 300 against rental 200 shows -100元, a
        // case that confirm does not allow.
        return readInt(mTotalEdit) - readInt(mPenaltyEdit);
    }

    @Event(R.id.btn_confirm)
    private void onConfirmClick(View v) {
        if (mSelectOrder == null) {
            ToastHelper.show(this, "请选择订单");
            return;
        }
        String start = mStartTime.getText().toString();
        String end = mEndTime.getText().toString();
        if (StringExt.isNullOrEmpty(start) || StringExt.isNullOrEmpty(end)) {
            ToastHelper.show(this, "请选择开始和结束时间");
            return;
        }
        // The dates are yyyy-MM-dd, so text order is date order.
        if (end.compareTo(start) < 0) {
            ToastHelper.show(this, "结束时间不能早于开始时间");
            return;
        }
        int total = readInt(mTotalEdit);
        // An empty field and unreadable text both read as 0, so both get the same prompt.
        if (total <= 0) {
            ToastHelper.show(this, "请输入租赁费用");
            return;
        }
        int penalty = readInt(mPenaltyEdit);
        // The penalty may range from 0 to the whole rental: with rental 500, a penalty of 500
        // passes with 0 paid, while 501 or a negative penalty is refused.
        if (penalty < 0 || penalty > total) {
            ToastHelper.show(this, "罚款金额不能大于租赁费用");
            return;
        }

        // A new object is built each time from what the views hold now; unit, quantity and price
        // stay as trimmed text and may be empty.
        StatementDetailInfo info = new StatementDetailInfo();
        info.order_id = mSelectOrder.order_id;
        info.machine_name = mSelectOrder.machine_name;
        info.model = mSelectOrder.model;
        info.start_time = start;
        info.end_time = end;
        info.unit = mUnitEdit.getText().toString().trim();
        info.statement_num = mNumEdit.getText().toString().trim();
        info.pay_type = mPayType.getText().toString();
        info.price = mPriceEdit.getText().toString().trim();
        info.total_money = total;
        info.penalty_money = penalty;
        // Recomputed from the checked values rather than read from the displayed label.
        info.pay_money = total - penalty;

        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL_INFO, info);
        Intent data = new Intent();
        data.putExtra(DETAIL_INFO, bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
