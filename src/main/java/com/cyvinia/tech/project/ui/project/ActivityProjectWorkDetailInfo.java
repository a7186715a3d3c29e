/*
 * Shows one work payment request: a header with driver, date, request count, paid and unpaid
 * amounts, project name, image, rejection mark and payment history, followed by the order list.
 * The request id comes from the intent, and the data loads once with pulling disabled. onSuccess
 * stores the detail and calls bindUIData, which builds the header and then sets an adapter over
 * the orders. Conditional sections hide themselves when their value is zero or their list is
 * empty.
 */
package com.cyvinia.tech.project.ui.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.PullableListView;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.workpayinfo.HistoryPayInfo;
import com.cyvinia.tech.project.datamodel.workpayinfo.ProjectWorkDetailInfo;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.request.ProjectWorkDetailInfoRequest;
import com.cyvinia.tech.project.response.ProjectWorkDetailInfoResponse;
import com.cyvinia.tech.project.ui.adapter.ProjectWorkDetailOrdersAdapter;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_project_work_detail_info)
public class ActivityProjectWorkDetailInfo extends NetWrapperActivity {
    @ViewInject(R.id.main_list)
    private PullableListView mList;

    /**
     * Set only in onSuccess; the binding methods dereference it without null checks, so they must
     * run only after a response.
     */
    private ProjectWorkDetailInfo mDetailInfo;

    /**
     * The empty default is overwritten by getStringExtra, which yields null if the extra is
     * missing.
     */
    private String mRequestId = "";

    public static String PAYREQUEST_ID = "ActivityProjectWorkDetailInfo.request_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        mList.setbCanPullUp(false);
        mList.setCanPullDown(false);
        mRequestId = getIntent().getStringExtra(PAYREQUEST_ID);

        loadData();
    }

    private void loadData() {
        ProjectWorkDetailInfoRequest request = new ProjectWorkDetailInfoRequest();
        request.payrequest_id = mRequestId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, ProjectWorkDetailInfoResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase) {
        if (!super.onSuccess(responseBase))
            return false;

        if (responseBase instanceof ProjectWorkDetailInfoResponse) {
            mDetailInfo = ((ProjectWorkDetailInfoResponse) responseBase).mDetailInfo;
            bindUIData();
        }
        return true;
    }

    /**
     * Each successful response adds another header, because bindHeaderView appends a new one on
     * every call.
     */
    private void bindUIData() {
        bindHeaderView();
        ProjectWorkDetailOrdersAdapter adapter = new ProjectWorkDetailOrdersAdapter(this, mDetailInfo.getOrders());
        mList.setAdapter(adapter);
    }

    /**
     * 生成头部的`工作详情`信息
     */
    private void bindHeaderView() {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // list; the view is attached through addHeaderView once every field is filled.
        View headView = getLayoutInflater().inflate(R.layout.project_work_detail_info_header, null);

        TextView driverName = (TextView) headView.findViewById(R.id.work_detail_driver_name);
        TextView dateText = (TextView) headView.findViewById(R.id.work_detail_date);
        TextView requestNum = (TextView) headView.findViewById(R.id.work_detail_request_num);
        TextView payedMoney = (TextView) headView.findViewById(R.id.work_payed_money);
        View payedMoneyLayout = headView.findViewById(R.id.work_payed_money_layout);
        TextView unpayMoney = (TextView) headView.findViewById(R.id.work_unpay_money);
        View unpayMoneyLayout = headView.findViewById(R.id.work_unpay_money_layout);
        TextView projectName = (TextView) headView.findViewById(R.id.work_detail_project_name);
        ImageView imgView = (ImageView) headView.findViewById(R.id.work_detail_img);
        ImageView dismissImg = (ImageView) headView.findViewById(R.id.dismiss_img);
        LinearLayout payHistoryLayout = (LinearLayout) headView.findViewById(R.id.pay_history_layout);

        driverName.setText(mDetailInfo.getName());
        dateText.setText(mDetailInfo.getTime());
        // For example, a num of 3 shows "第 3 次申请单".
        requestNum.setText("第 " + mDetailInfo.getNum() + " 次申请单");

        // An amount of exactly 0 hides its whole row; any other value is shown through
        // StringExt.get10ThousandValue. The paid block below follows the same rule.
        if (mDetailInfo.getMoney_no() != 0) {
            unpayMoney.setText(StringExt.get10ThousandValue(mDetailInfo.getMoney_no()));
            unpayMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            unpayMoneyLayout.setVisibility(View.GONE);
        }

        if (mDetailInfo.getMoney_yes() != 0) {
            payedMoney.setText(StringExt.get10ThousandValue(mDetailInfo.getMoney_yes()));
            payedMoneyLayout.setVisibility(View.VISIBLE);
        } else {
            payedMoneyLayout.setVisibility(View.GONE);
        }

        projectName.setText(mDetailInfo.getProject_name());

        // The null check lets the header layout omit the image view without crashing.
        if (imgView != null) {
            ImageOptions opt = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                    .setFailureDrawableId(R.mipmap.ic_main_machine_default).build();

            // The thumbnail loads through xUtils with the same default drawable for both loading
            // and failure.
            x.image().bind(imgView, mDetailInfo.getImg_thumb(), opt);

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives both the thumbnail and the full image URL.
                    DialogBigImageShow dialog = new DialogBigImageShow(ActivityProjectWorkDetailInfo.this, mDetailInfo.getImg_thumb(), mDetailInfo.getImg());
                    dialog.show();
                }
            });
        }

        // The mark is only ever made visible here, never hidden, so for other statuses it keeps
        // the layout's own visibility.
        if (mDetailInfo.status == 2) {//被驳回状态
            dismissImg.setVisibility(View.VISIBLE);
        }

        // One inflated row is added per payment in list order; a null or empty list hides the
        // whole history section.
        if (mDetailInfo.getPays() != null && mDetailInfo.getPays().size() > 0) {
            for (int i = 0; i < mDetailInfo.getPays().size(); i++) {
                payHistoryLayout.addView(getHistoryPayInfoView(mDetailInfo.getPays().get(i)));
            }
        } else {
            payHistoryLayout.setVisibility(View.GONE);
        }

        mList.addHeaderView(headView);
    }

    /**
     * 获取支付历史记录显示
     */
    private View getHistoryPayInfoView(HistoryPayInfo info) {
        // The row is inflated without a parent; the caller adds it to payHistoryLayout, and the
        // three fields are filled straight from the HistoryPayInfo getters.
        View payView = getLayoutInflater().inflate(R.layout.work_detail_history_item, null);
        TextView historyTime = (TextView) payView.findViewById(R.id.history_time);
        TextView historyType = (TextView) payView.findViewById(R.id.history_type);
        TextView historyMoney = (TextView) payView.findViewById(R.id.history_money);

        historyTime.setText(info.getTime());
        historyType.setText(info.getType());
        historyMoney.setText(info.getMoney());

        return payView;
    }
}
