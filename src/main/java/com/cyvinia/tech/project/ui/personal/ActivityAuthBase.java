/*
 * Base screen for identity-authentication forms. onCreate fetches the existing auth data;
 * onSuccess then binds it to the views and disables whatever the data marks as not editable.
 * Submitting runs bindBasicValue, which copies the inputs into the shared request, then
 * checkBasicValue, then doSubmit, which posts the request. A successful SimpleResponse sets the
 * user action to 1, returns RESULT_OK and finishes. Subclasses override these protected hooks and
 * add their own fields to the same request.
 */
package com.cyvinia.tech.project.ui.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.request.AuthInfoRequest;
import com.cyvinia.tech.project.request.AuthInfoSubmitRequest;
import com.cyvinia.tech.project.response.AuthInfoResponse;
import com.cyvinia.tech.project.response.SimpleResponse;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActivityAuthBase extends PictureSelectionWrapperActivity {
    @ViewInject(R.id.txt_personal_info_name)
    public ClearEditText mName;

    @ViewInject(R.id.txt_personal_info_id)
    public ClearEditText mPersonalId;

    @ViewInject(R.id.img_zheng_0)
    public ImageView mPersonal_zheng0;

    @ViewInject(R.id.btn_submit)
    protected Button mSubmit;

    protected AuthDataInfo mDataInfo;

    /**
     * Filled at two moments: picked images are stored as soon as they are compressed, and the text
     * fields only when submit is pressed.
     */
    protected AuthInfoSubmitRequest request = new AuthInfoSubmitRequest();
    /**
     * -1 means no image is targeted yet; the click handlers set the view id before opening the
     * picker.
     */
    protected int mImgSelectedId = -1;

    /**
     * When true, the submit button only closes the screen.
     */
    protected boolean forView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // This local request shadows the submit request field, so the GET never touches the form
        // data.
        AuthInfoRequest request = new AuthInfoRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, AuthInfoResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        // Handling stops here whenever the superclass rejects the response.
        if(!super.onSuccess(responseBase)) {
            return false;
        }

        // A SimpleResponse only comes from the post in doSubmit.
        if(responseBase instanceof SimpleResponse) {
            //提交成功
            Constant.userInfo.setAction(1);
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Data is bound before updateViewStatus, so fields are filled first and then disabled.
        if(responseBase instanceof AuthInfoResponse) {
            mDataInfo = ((AuthInfoResponse) responseBase).bodyInfo;
            bindOldData();
            updateViewStatus();
        }
        return true;
    }

    private void updateViewStatus() {
        if(!mDataInfo.isForUserEdit()) {
            mPersonal_zheng0.setEnabled(false);
            mName.setEnabled(false);
            mPersonalId.setEnabled(false);
        }

        // disableAllSubView runs only when role editing is off; subclasses override it to lock
        // their own fields.
        if(!mDataInfo.isForRoleEdit()) {
            disableAllSubView();
        }
    }

    protected void bindOldData() {
        mName.setText(mDataInfo.getName());
        mPersonalId.setText(mDataInfo.getSfzh());
        x.image().bind(mPersonal_zheng0, mDataInfo.getSfz1_thumb());
    }

    protected void disableAllSubView() {
        // The base version becomes view-only only when neither user editing nor role editing is
        // allowed.
        if(!mDataInfo.isForUserEdit() && !mDataInfo.isForRoleEdit()) {
            mSubmit.setText("返回");
            forView = true;
        }
    }

    @Event(R.id.img_zheng_0)
    private void onPersonalImg0Click(View sender) {
        mImgSelectedId = R.id.img_zheng_0;
        showPicSelectionDlg("按照示例图，上传本人与身份证正面合照，确保姓名和身份证信息清晰可见",
                R.mipmap.demo_zheng);
    }

    @Override
    protected void onMulitPicSelectionDone(List<String> files) {
        if(files == null || files.size() == 0) {
            return;
        }

        final String imgName = files.get(0);
        // The preview binds the original path at once, while compression runs as a task posted
        // through x.task(). request.sfz1 is set only after that task completes.
        if(mImgSelectedId == R.id.img_zheng_0) {
            x.image().bind(mPersonal_zheng0, imgName);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    String compressedImg = getCompressImg(imgName);
                    request.sfz1 = new File(compressedImg);
                }
            });
        }
    }

    protected void bindBasicValue() {
        request.name = mName.getText().toString().trim();
        request.sfzh = mPersonalId.getText().toString().trim();
    }

    protected boolean checkBasicValue() {
        // When user editing is off, every personal-field check is skipped.
        if(!mDataInfo.isForUserEdit()) {
            return true;
        }

        if(StringExt.isNullOrEmpty(request.name)) {
            ToastHelper.show(this, "姓名不能为空");
            return false;
        }

        if(StringExt.isNullOrEmpty(request.sfzh)) {
            ToastHelper.show(this, "身份证号不能为空");
            return false;
        }

        // The ID photo is mandatory only while user_action is ACTION_INIT.
        if(mDataInfo.user_action == UserInfo.ACTION_INIT && request.sfz1 == null) {
            ToastHelper.show(this, "身份证正面照片不能为空");
            return false;
        }

        return true;
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View sender) {
        // In view-only mode the submit button acts as a back button.
        if(forView) {
            finish();
            return;
        }
        // Without the auth data the form can't be checked; it is loaded again first.
        if(mDataInfo == null) {
            loadData();
            return;
        }

        // Binding must come before checking, because checkBasicValue reads from request rather
        // than from the views.
        bindBasicValue();
        if(!checkBasicValue()) {
            return;
        }

        doSubmit();
    }

    protected void doSubmit() {
        showLoadingDlg();
        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }
}
