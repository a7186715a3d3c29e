/*
 * A manager-type authorization form built on ActivityAuthBase through its hook methods. It sets a
 * fixed type on the shared request, fills and reads a company code field, and adds a company code
 * check for role edits. For some role states it locks the form into view mode.
 */
package com.cyvinia.tech.project.ui.personal;

import android.os.Bundle;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.UserInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auth_type_manager)
public class ActivityManagerAuth extends ActivityAuthBase {

    @ViewInject(R.id.manager_auth_company_code)
    private ClearEditText mCompanyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fixed type identifier for this form, set on the request after super.onCreate.
        request.type = "900c37cb33d146fca2081f0dc49410ed";
    }

    @Override
    protected void bindOldData() {
        super.bindOldData();

        // Prefills the company code only when the stored role level is manager.
        if (mDataInfo.getRoleLevel() == UserInfo.ROLE_MANAGER) {
            mCompanyCode.setText(mDataInfo.getCompany_code());
        }
    }

    @Override
    protected void bindBasicValue() {
        super.bindBasicValue();

        request.company_code = mCompanyCode.getText().toString().trim();
    }

    @Override
    protected boolean checkBasicValue() {
        if (!super.checkBasicValue()) {
            return false;
        }

        // The company code is required only when isForRoleEdit is true; otherwise the base checks
        // are enough.
        if (!mDataInfo.isForRoleEdit()) {
            return true;
        }

        if (StringExt.isNullOrEmpty(request.company_code)) {
            ToastHelper.show(this, "公司代码不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected void disableAllSubView() {
        if (mDataInfo.isForUserEdit()) {
            //进入编辑状态
            return;
        }

        // When role_action is success or start, this locks the code field, sets forView and
        // relabels submit as a back button. It skips this for a personal role level and while the
        // user is editing.
        if (mDataInfo.role_action == UserInfo.ROLE_ACTION_SUCCESS || mDataInfo.role_action == UserInfo.ROLE_ACTION_START) {
            if (mDataInfo.getRoleLevel() == UserInfo.ROLE_PERSONAL) {
                return;
            }

            mCompanyCode.setEnabled(false);
            forView = true;
            mSubmit.setText("返回");
        }
    }
}
