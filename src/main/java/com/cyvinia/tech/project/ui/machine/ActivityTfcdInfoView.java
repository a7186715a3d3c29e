/*
 * Shows one image and its description for the id passed in the intent. initData reads the id and
 * sends a request; onSuccess stores the TfcdInfoResponse and binds its thumbnail and text. Tapping
 * the image opens the full-size image in a dialog.
 */
package com.cyvinia.tech.project.ui.machine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.request.TfcdInfoRequest;
import com.cyvinia.tech.project.response.TfcdInfoResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 查看机械详情
@ContentView(R.layout.activity_tfcd_info_view)
public class ActivityTfcdInfoView extends PictureSelectionWrapperActivity {
    /**
     * Intent extra key; if it is absent, the activity finishes without loading anything.
     */
    public static final String TFCD_ID = "ActivityTfcdInfoView.machine_id";

    @ViewInject(R.id.tfcd_image_view)
    private ImageView mTfcdImage;

    @ViewInject(R.id.tfcd_desc)
    private TextView mTfcdDesc;

    private String mTfcdId;

    /**
     * Null until a TfcdInfoResponse arrives; the image tap handler checks it.
     */
    private TfcdInfoResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(TFCD_ID)) {
            mTfcdId = intent.getStringExtra(TFCD_ID);
            this.loadTfcdData();
        } else {
            finish();
        }
    }

    private void loadTfcdData() {
        TfcdInfoRequest tfcdInfoRequest = new TfcdInfoRequest();
        // The id is sent in the request's machineid field.
        tfcdInfoRequest.machineid = mTfcdId;
        showLoadingDlg();
        HttpUtil.httpGet(tfcdInfoRequest, this, TfcdInfoResponse.class);
    }

    @Event(value = R.id.btn_submit, type = View.OnClickListener.class)
    private void onSubmitClick(View view) {
        finish();
    }

    @Override
    public boolean onSuccess(ResponseBase base) {
        if (!super.onSuccess(base)) {
            return false;
        }

        if (base instanceof TfcdInfoResponse) {
            // Stored before bindInfo because both bindInfo and the image tap handler read from
            // this field.
            this.response = (TfcdInfoResponse)base;
            this.bindInfo();
        }

        return true;
    }

    /**
     * Does nothing until the data has loaded, since the image comes from response.
     */
    @Event(R.id.tfcd_image_view)
    private void onTfcdImageClick(View v) {
        if (this.response == null) {
            return;
        }
        DialogBigImageShow dlg = new DialogBigImageShow(this,
                this.response.jxzj_thumb, this.response.jxzj);
        dlg.show();
    }

    private void bindInfo() {
        // Only the thumbnail is loaded here; the full jxzj image is fetched when the dialog opens.
        x.image().bind(mTfcdImage, this.response.jxzj_thumb);
        mTfcdDesc.setText(this.response.description);
    }
}
