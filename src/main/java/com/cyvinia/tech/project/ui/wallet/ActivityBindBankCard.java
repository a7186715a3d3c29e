/*
 * Screen for binding a bank card: submit posts a BindBankCardRequest only once the agreement box
 * is ticked and validation passes. Leaving the card-number field looks up its leading digits in a
 * bank_card_bin table inside the bundled bank.db, and on a match writes bank name and card type
 * into the bank field. A successful reply returns RESULT_OK, which makes ActivityMainWallet reload
 * its data.
 */
package com.cyvinia.tech.project.ui.wallet;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.solrevik.comlib.AssetsDatabaseManager;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.request.BindBankCardRequest;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定银行卡
 *
 */
@ContentView(R.layout.activity_wallet_bind_bankcard)
public class ActivityBindBankCard extends NetWrapperActivity {
    @ViewInject(R.id.bankcard_realname)
    private ClearEditText mRealName;
    @ViewInject(R.id.bankcard_cardnum)
    private ClearEditText mCardNum;
    @ViewInject(R.id.bankcard_openlocation)
    private ClearEditText mOpenLocation;
    @ViewInject(R.id.bankcard_phone)
    private ClearEditText mPhone;
    @ViewInject(R.id.band_check)
    private CheckBox mCheck;


    /**
     * One request object lives for the whole screen; each submit overwrites its fields before
     * validating, so checkValidData sees the latest input.
     */
    BindBankCardRequest request = new BindBankCardRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(type = View.OnClickListener.class, value = R.id.bankcard_btn_submit)
    private void onSubmitClick(View view) {
        // The agreement check comes first, so nothing is read or validated until the box is
        // ticked.
        if (!mCheck.isChecked()) {
            ToastHelper.show(this, "您需要先同意绑卡协议");
            return;
        }
        request.phone = mPhone.getText().toString().trim();
        request.user_name = mRealName.getText().toString().trim();
        request.setNum(mCardNum.getText().toString().trim());
        request.address = mOpenLocation.getText().toString().trim();

        // Validation reads the request's fields, not the widgets, so it must run after they are
        // copied in above.
        if (!checkValidData()) return;

        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }

    @Event(type = View.OnFocusChangeListener.class, value = R.id.bankcard_cardnum)
    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String cardNum = mCardNum.getText().toString().trim();
            if (!StringExt.isNullOrEmpty(cardNum) && cardNum.length() >= 10) {
                // Every prefix length from 3 to 10 digits is passed; for input "1234567890123"
                // that is "123", "1234567890", "1234", up to "123456789". Shorter input is skipped
                // because substring(0, 10) would throw.
                getBankName(cardNum.substring(0, 3), cardNum.substring(0, 10), cardNum.substring(0, 4), cardNum.substring(0, 5), cardNum.substring(0, 6), cardNum.substring(0, 7), cardNum.substring(0, 8), cardNum.substring(0, 9));
            }
        }
    }

    /**
     * Returns the bank name of the last matching row, or "" when none matches or the lookup
     * throws; the exception is only printed.
     */
    public String getBankName(String prefix3, String prefix10, String prefix4, String prefix5, String prefix6, String prefix7, String prefix8, String prefix9) {
        String bankName = "";
        String cardType = "";
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        try {
            SQLiteDatabase db = mg.getDatabase("bank.db");
            Cursor cursor = db.rawQuery(
                    "select * from bank_card_bin  where card_bin=? or card_bin=? or card_bin=? or card_bin=? or card_bin=? or card_bin=? or card_bin=? or card_bin=?",
                    new String[]{prefix3, prefix10, prefix4, prefix5, prefix6, prefix7, prefix8, prefix9});
            // With no ORDER BY, several matching prefixes leave whichever row the query yields
            // last.
            while (cursor.moveToNext()) {
                bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
                cardType = cursor.getString(cursor.getColumnIndex("card_type"));
            }
            cursor.close();
            // The bank field is overwritten only when both columns are non-empty, so an unknown
            // card keeps what the user typed.
            if (!bankName.equals("") && !cardType.equals("")) {
                mOpenLocation.setText(bankName + "-" + cardType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankName;
    }


    /**
     * Checks run in order: name, card number, bank, phone present, phone format; the first failure
     * shows its toast and returns false.
     */
    private boolean checkValidData() {
        if (StringExt.isNullOrEmpty(request.user_name)) {
            ToastHelper.show(this, "姓名不能为空");
            return false;
        }

        if (StringExt.isNullOrEmpty(request.num)) {
            ToastHelper.show(this, "卡号不能为空");
            return false;
        }

        if (StringExt.isNullOrEmpty(request.address)) {
            ToastHelper.show(this, "地址不能为空");
            return false;
        }

        if (StringExt.isNullOrEmpty(request.phone)) {
            ToastHelper.show(this, "手机号不能为空");
            return false;
        }

        if (!StringExt.isMobileNO(request.phone)) {
            ToastHelper.show(this, "手机号不合法");
            return false;
        }

        return true;
    }


    @Override
    public boolean onSuccess(ResponseBase response) {
        // If the base class rejects the response, false is returned and the screen stays open.
        if (!super.onSuccess(response)) {
            return false;
        }
        if (response instanceof SimpleResponse) {
            ToastHelper.show(this, "绑定成功");
            // RESULT_OK tells ActivityMainWallet, which started this screen with
            // BIND_CARD_REQUEST_CODE, to reload the wallet.
            setResult(Activity.RESULT_OK);
            finish();
        }

        return true;
    }
}
