/*
 * The company-admin variant of the authentication form. It adds a company name, a company phone,
 * and two images picked through the picture-selection dialog. The shared request and mDataInfo
 * come from ActivityAuthBase, and each overridden hook calls super first, so the personal fields
 * are still bound, checked and filled. onCreate sets request.type after the base class has started
 * loading the existing auth data.
 */
package com.cyvinia.tech.project.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.UserInfo;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_auth_type_admin)
public class ActivityAdminAuth extends ActivityAuthBase {

    @ViewInject(R.id.admin_auth_company_name)
    private ClearEditText mCompanyName;

    @ViewInject(R.id.admin_auth_company_phone)
    private ClearEditText mCompanyPhone;

    @ViewInject(R.id.admin_auth_compay_yyzz)
    private ImageView mYyzz;

    @ViewInject(R.id.admin_auth_compay_sqs)
    private ImageView mSqs;

    @Event(R.id.admin_auth_compay_sqs)
    private void onSqsClick(View sender) {
        // Records which image the pending picker result belongs to; onMulitPicSelectionDone
        // switches on this id.
        mImgSelectedId = R.id.admin_auth_compay_sqs;
        showPicSelectionDlg();
    }

    @Event(R.id.admin_auth_compay_yyzz)
    private void onYyzzClick(View sender) {
        mImgSelectedId = R.id.admin_auth_compay_yyzz;
        showPicSelectionDlg();
    }

    @Override
    protected void onMulitPicSelectionDone(List<String> files) {
        if(files == null || files.size() == 0) {
            return;
        }

        String imgName = files.get(0);
        // Only the first picked file is used. Unlike the base class, the compression here runs
        // synchronously on the calling thread before the File is stored in request.
        switch(mImgSelectedId) {
            case R.id.admin_auth_compay_sqs:
                x.image().bind(mSqs, imgName);
                String compressedSqs = getCompressImg(imgName);
                request.company_sqs = new File(compressedSqs);
                break;
            case R.id.admin_auth_compay_yyzz:
                x.image().bind(mYyzz, imgName);
                String compressedYyzz = getCompressImg(imgName);
                request.company_yyzz = new File(compressedYyzz);
                break;
            default:
                // Any other id, such as the base class's ID photo, is handled by the base
                // implementation.
                super.onMulitPicSelectionDone(files);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request.type = "b1018fcfb25c43369bab416cfbf4ab98";
    }

    @Override
    protected boolean checkBasicValue() {
        if(!super.checkBasicValue()) {
            return false;
        }

        // The company fields are validated only when role editing is allowed; otherwise the base
        // personal checks decide the result.
        if(!mDataInfo.isForRoleEdit()) {
            return true;
        }

        if(StringExt.isNullOrEmpty(request.company_name)) {
            ToastHelper.show(this, "公司名称不能为空");
            return false;
        }

        if(StringExt.isNullOrEmpty(request.company_phone)) {
            ToastHelper.show(this, "公司座机不能为空");
            return false;
        }

        // An image counts as present if one was picked in this session or the server data already
        // has one.
        if(request.company_sqs == null && StringExt.isNullOrEmpty(mDataInfo.company_sqs)) {
            ToastHelper.show(this, "授权书不能为空");
            return false;
        }

        if(request.company_yyzz == null && StringExt.isNullOrEmpty(mDataInfo.company_yyzz)) {
            ToastHelper.show(this, "营业执照不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected void bindBasicValue() {
        super.bindBasicValue();
        // Runs after super, so request holds both the personal fields and the company fields
        // before checkBasicValue reads them.
        request.company_name = mCompanyName.getText().toString().trim();
        request.company_phone = mCompanyPhone.getText().toString().trim();
    }

    @Override
    protected void bindOldData() {
        super.bindOldData();
        mCompanyName.setText(mDataInfo.getCompany_name());
        mCompanyPhone.setText(mDataInfo.getCompany_phone());
        // The business-licence image loads its thumbnail, while the authorization letter loads the
        // full company_sqs value.
        x.image().bind(mYyzz, mDataInfo.getCompany_yyzz_thumb());
        x.image().bind(mSqs, mDataInfo.getCompany_sqs());
    }

    @Override
    protected void disableAllSubView() {
        // This override replaces the base behaviour without calling super. It locks the company
        // fields and turns submit into a back button only when user editing is off and role_action
        // is SUCCESS or START. A personal-level role returns early, which leaves the fields
        // editable and forView false.
        if(!mDataInfo.isForUserEdit() && (mDataInfo.role_action == UserInfo.ROLE_ACTION_SUCCESS || mDataInfo.role_action == UserInfo.ROLE_ACTION_START)) {
            if(mDataInfo.getRoleLevel() == UserInfo.ROLE_PERSONAL) {
                return;
            }
            mCompanyPhone.setEnabled(false);
            mCompanyName.setEnabled(false);
            mYyzz.setEnabled(false);
            mSqs.setEnabled(false);
            forView = true;
            mSubmit.setText("返回");
        }
    }
}
