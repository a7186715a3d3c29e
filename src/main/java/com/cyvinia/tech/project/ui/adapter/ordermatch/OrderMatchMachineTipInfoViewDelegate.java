/*
 * Renders a tip row for AdditionalTipInfo items with an underlined invite link. Tapping the text
 * builds an invite SMS request for the item's phone number, shows the current activity's loading
 * dialog, and posts the request through HttpUtil with that activity, expecting a
 * SimpleEditResponse.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.AdditionalTipInfo;
import com.cyvinia.tech.project.request.common.InviteSmsRequest;
import com.cyvinia.tech.project.response.action.SimpleEditResponse;

import java.util.List;

public class OrderMatchMachineTipInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdditionalTipInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        final AdditionalTipInfo info = (AdditionalTipInfo) item;

        TextView tipTextView = holder.getView(R.id.tip_text);
        // Html.fromHtml turns the <u> tag into an underline so "立即邀请" (invite now) looks like a
        // link, though the click listener covers the whole TextView, not just the underlined
        // words.
        tipTextView.setText(Html.fromHtml("如设备不全，可联系机械主添加设备 <u>立即邀请</u>"));
        tipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time rather than at bind time, so the request
                // goes through whichever screen is in front when the user taps.
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                InviteSmsRequest request = new InviteSmsRequest();
                request.setPhone(info.phone);
                request.setInviteMachineType();

                // The loading dialog is shown before the post starts; nothing in this listener
                // dismisses it.
                activity.showLoadingDlg();
                HttpUtil.httpPost(request, activity, SimpleEditResponse.class);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_match_additional_tip_info;
    }
}
