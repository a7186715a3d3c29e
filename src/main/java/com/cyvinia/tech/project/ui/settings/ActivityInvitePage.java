/*
 * Loads the invite summary once on create and keeps the reply in the response field. The invite
 * and QR-code buttons read invite_url from that field and do nothing until it has arrived. On
 * success, the count text is hidden when the count is "0" and otherwise shows the number. Tapping
 * the count text opens the invite list.
 */
package com.cyvinia.tech.project.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.ShareTargetSelectionDialog;
import com.cyvinia.tech.project.request.personal.InviteInfoRequest;
import com.cyvinia.tech.project.response.personal.InviteInfoResponse;
import com.cyvinia.tech.project.ui.dialog.DialogForQRCodeInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请页面
 */
@ContentView(R.layout.activity_invite_page)
public class ActivityInvitePage extends NetWrapperActivity {

    @ViewInject(R.id.already_text)
    private TextView mAllreadyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInviteData();
    }

    // 加载邀请页面数据
    private void loadInviteData() {
        InviteInfoRequest request = new InviteInfoRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, InviteInfoResponse.class);
    }

    @Event(R.id.already_text)
    private void onAlreadyClick(View view) {
        Intent intent = new Intent(this, ActivityInviteList.class);
        startActivity(intent);

    }

    /**
     * Stays null until a successful InviteInfoResponse arrives; onSuccess's parameter has the same
     * name, hence this.response there.
     */
    InviteInfoResponse response;

    @Event(R.id.btn_invite)
    private void onInviteClick(View view) {

        if (response == null) {
            return;
        }
        // The share dialog receives only the invite URL from the stored response.
        ShareTargetSelectionDialog dialog = new ShareTargetSelectionDialog(this, response.invite_url);
        dialog.show();
    }

    @Event({R.id.tv_qr_code,R.id.img_qr_code})
    private void onQrCodeClick(View view) {

        if (response == null) {
            return;
        }
        new DialogForQRCodeInfo(this, response.invite_url).show();
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        if (!super.onSuccess(response)) {
            return false;
        }
        if (response instanceof InviteInfoResponse) {
            this.response = (InviteInfoResponse) response;
            // invite_num is compared as a string; INVISIBLE keeps the view's space in the layout,
            // unlike GONE.
            if ("0".equals(this.response.invite_num)) {
                mAllreadyText.setVisibility(View.INVISIBLE);
            }else {
                // An invite_num of "3" shows "已邀请 3 人".
                mAllreadyText.setText("已邀请 "+this.response.invite_num+" 人");
            }


        }
        return true;
    }

}
