/*
 * Shows one statement's attached image. The statement id comes from the launching intent, a GET
 * request fetches the statement detail, and on success the attachment URL is loaded into the image
 * view. The activity closes at once when no id is passed, so no request is sent.
 */
package com.cyvinia.tech.project.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.statement.StatementInfo;
import com.cyvinia.tech.project.request.statement.StatementDetailRequest;
import com.cyvinia.tech.project.response.StatementDetailResponse;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 结算单详情
 */
@ContentView(R.layout.activity_statement_detail_layout)
public class ActivityStatementDetailInfo extends NetWrapperActivity {

    @ViewInject(R.id.statement_img)
    private ImageView mImgView;

    /**
     * Intent extra key that callers must set to the statement id; without it, initData finishes
     * the activity before loadData runs.
     */
    public static String STATEMENT_ID = "ActivityStatementDetailInfo.statement_id";
    String mStatementId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (!intent.hasExtra(STATEMENT_ID)) {
            finish();
            return;
        }
        mStatementId = intent.getStringExtra(STATEMENT_ID);
        loadData();
    }

    private void loadData() {
        StatementDetailRequest request = new StatementDetailRequest();
        request.statement_id = mStatementId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, StatementDetailResponse.class);
    }

    /**
     * Filled only by onSuccess, so it is set before bindImageData reads attachment_url from it.
     */
    StatementInfo statement;

    @Override
    public boolean onSuccess(ResponseBase response) {
        // Only responses the base class accepts reach the binding step; a false result from it is
        // passed straight back.
        if (!super.onSuccess(response)) {
            return false;
        }
        if (response instanceof StatementDetailResponse) {
            statement = ((StatementDetailResponse) response).mDetailInfo;
            bindImageData();
        }
        return true;
    }

    private void bindImageData() {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_banner_default)
                .setFailureDrawableId(R.mipmap.ic_banner_default)
                .build();
        // Loads the attachment URL asynchronously. The default banner image is shown both while
        // loading and when loading fails, and FIT_XY stretches the image to the view's bounds
        // without keeping its aspect ratio.
        x.image().bind(mImgView, statement.attachment_url, options);
    }
}
