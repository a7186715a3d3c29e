/*
 * Lets the user choose an authentication type: manager, admin or personal. Each choice opens its
 * form for a result under REQUEST_CODE, and when any form returns RESULT_OK this screen also
 * returns RESULT_OK and closes, passing the success up to its caller. An optional serialized
 * AuthDataInfo extra under AUTH_INFO hides the personal option once user_action is ACTION_SUCCESS.
 */
package com.cyvinia.tech.project.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auth_type_selection)
public class ActivityAuthTypeSelection extends NetWrapperActivity {
    public final static String AUTH_INFO = "ActivityAuthTypeSelection.auth_info";
    public static final int REQUEST_CODE = 100;

    AuthDataInfo mAuthInfo;

    @Event(R.id.btn_manager)
    private void onManagerClick(View sender) {
        startActivityForResult(new Intent(this, ActivityManagerAuth.class), REQUEST_CODE);
    }

    @Event(R.id.btn_admin)
    private void onAdminClick(View sender) {
        startActivityForResult(new Intent(this, ActivityAdminAuth.class), REQUEST_CODE);
    }

    @ViewInject(R.id.btn_personal)
    private View mPersonalView;

    @Event(R.id.btn_personal)
    private void onPersonalClick(View sender) {
        startActivityForResult(new Intent(this, ActivityPersonalAuth.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, mAuthInfo stays null and all three options remain visible.
        if(extras != null && extras.containsKey(AUTH_INFO)) {
            mAuthInfo = (AuthDataInfo)extras.getSerializable(AUTH_INFO);
            if(mAuthInfo.user_action == UserInfo.ACTION_SUCCESS) {
                mPersonalView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed form leaves this screen open so another type can be chosen.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
