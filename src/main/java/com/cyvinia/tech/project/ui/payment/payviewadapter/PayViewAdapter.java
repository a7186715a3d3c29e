/*
 * Adapter for a list that mixes PaymentDetailInfo summary items with TeamPayInfo member rows. Each
 * item goes to whichever registered delegate's isForViewType accepts its class, and the three
 * click listeners are passed only to the member-row delegate.
 */
package com.cyvinia.tech.project.ui.payment.payviewadapter;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;

import java.util.List;

public class PayViewAdapter extends MultiItemTypeAdapter<Object> {
    public PayViewAdapter(Context context, List<Object> dataInfoList,
            View.OnClickListener onEditClick, View.OnClickListener onSelectChange,
                          View.OnClickListener onDeleteClick) {
        super(context, dataInfoList);
        addItemViewDelegate(new PayMemberInfoViewDelegate(onEditClick, onSelectChange,
                onDeleteClick));
        addItemViewDelegate(new PayViewInfoViewDelegate());
    }
}
