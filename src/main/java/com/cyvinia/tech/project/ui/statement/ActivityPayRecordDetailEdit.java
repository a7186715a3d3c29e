package com.cyvinia.tech.project.ui.statement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;
import com.cyvinia.tech.project.request.statement.PayRecordSubmitRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 打款记录
 * Edits one payment of a statement: its amount and date. It opens on the record passed as a
 * Bundle extra under PAY_KEY (holding it under the same key), or on a new record, linked to the
 * statement whose id comes as a string extra under KEY. A record of a saved statement is saved
 * through statement/editpay first; an unlinked one only goes back. The record returns as a Bundle
 * extra under KEY holding it under KEY, with RESULT_OK. Records waiting for or holding the other
 * side's confirmation (status 2, 3), and unsaved ones, are only shown.
 */
@ContentView(R.layout.activity_pay_record_detail_edit_layout)
public class ActivityPayRecordDetailEdit extends NetWrapperActivity {

    public static final String PAY_KEY = "ActivityPayRecordDetailEdit.pay_key";
    public static final String KEY = "ActivityPayRecordDetailEdit.key";

    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;
    @ViewInject(R.id.edit_pay_money)
    private EditText mMoneyEdit;
    @ViewInject(R.id.text_pay_date)
    private TextView mPayDate;
    @ViewInject(R.id.text_reject_reason)
    private TextView mRejectReason;
    @ViewInject(R.id.img_pay_voucher)
    private ImageView mVoucherImg;
    @ViewInject(R.id.btn_save)
    private Button mSaveBtn;

    private PaymentInfo mInfo;
    private String mStatementId;
    private boolean mEditable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        bindData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(PAY_KEY);
        if (bundle != null && bundle.getSerializable(PAY_KEY) != null) {
            mInfo = (PaymentInfo) bundle.getSerializable(PAY_KEY);
            // The record's own statement id decides, below, whether saving goes through the
            // server.
            mStatementId = mInfo.statement_id;
            // Stored records can be changed only while they are to be sent or were rejected. An
            // unsaved one is only shown: handed back, the statement screen would add it again.
            mEditable = mInfo.status == 1 || mInfo.status == 4;
        } else {
            mInfo = new PaymentInfo();
            mStatementId = intent.getStringExtra(KEY);
            mTitle.setText("新增打款记录");
        }
    }

    private void bindData() {
        // A money of 0 leaves the field empty so its hint shows instead of "0".
        if (mInfo.money != 0) {
            mMoneyEdit.setText("" + mInfo.money);
        }
        mPayDate.setText(mInfo.pay_date == null ? "" : mInfo.pay_date);

        // The reject reason shows only for a rejected record (status 4) that has one.
        if (mInfo.status == 4 && !StringExt.isNullOrEmpty(mInfo.content)) {
            mRejectReason.setText("驳回理由：" + mInfo.content);
            mRejectReason.setVisibility(View.VISIBLE);
        } else {
            mRejectReason.setVisibility(View.GONE);
        }

        // The thumbnail is preferred over the full image. With neither set, the voucher view is
        // hidden.
        String img = StringExt.isNullOrEmpty(mInfo.img_thumb_path) ? mInfo.img_path : mInfo.img_thumb_path;
        if (StringExt.isNullOrEmpty(img)) {
            mVoucherImg.setVisibility(View.GONE);
        } else {
            mVoucherImg.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_launcher)
                    .setFailureDrawableId(R.mipmap.ic_launcher)
                    .build();
            x.image().bind(mVoucherImg, img, options);
        }

        if (!mEditable) {
            // Disabled views take no clicks, so this also keeps the date dialog from opening.
            mMoneyEdit.setEnabled(false);
            mPayDate.setEnabled(false);
            mSaveBtn.setVisibility(View.GONE);
        }
    }

    @Event(R.id.text_pay_date)
    private void onPayDateClick(View v) {
        new DialogDateTimeSelection(this, this, 0, false, "请选择打款日期", new DialogDateTimeSelection.IDateTimeSelectionDone() {
            @Override
            public void onSelected(String strDateTime) {
                mPayDate.setText(strDateTime);
            }
        }).show();
    }

    @Event(R.id.btn_save)
    private void onSaveClick(View v) {
        int money;
        try {
            // Only whole numbers pass: "12.5", an empty field or a value past int range gives the
            // toast.
            money = Integer.parseInt(mMoneyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastHelper.show(this, "请输入合法的打款金额");
            return;
        }
        // Zero and negative amounts are rejected.
        if (money <= 0) {
            ToastHelper.show(this, "请输入打款金额");
            return;
        }
        String payDate = mPayDate.getText().toString();
        if (StringExt.isNullOrEmpty(payDate)) {
            ToastHelper.show(this, "请选择打款日期");
            return;
        }

        // These are written before the branch below, so both the local return and the request
        // carry the new values.
        mInfo.money = money;
        mInfo.pay_date = payDate;

        // Without a statement the record stays local and is saved with the statement.
        if (StringExt.isNullOrEmpty(mStatementId)) {
            returnInfo();
            return;
        }

        PayRecordSubmitRequest request = new PayRecordSubmitRequest();
        request.statement_id = mStatementId;
        request.statement_detail_id = mInfo.statement_pay_id;
        request.money = mInfo.money;
        request.pay_date = mInfo.pay_date;
        request.img_id = mInfo.img_id;
        showLoadingDlg();
        // This activity is the callback, and the reply arrives in onSuccess.
        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        // A false result from super means the reply is not to be used.
        if (!super.onSuccess(res)) {
            return false;
        }
        // Only the save reply finishes the screen. Other replies return true without any action.
        if (res instanceof SimpleResponse) {
            ToastHelper.show(this, "打款记录保存成功");
            // The statement id tells the caller to reload the statement from the server.
            mInfo.statement_id = mStatementId;
            returnInfo();
        }
        return true;
    }

    private void returnInfo() {
        // The caller must read a Bundle under KEY that holds the record under KEY again.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, mInfo);
        Intent data = new Intent();
        data.putExtra(KEY, bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
