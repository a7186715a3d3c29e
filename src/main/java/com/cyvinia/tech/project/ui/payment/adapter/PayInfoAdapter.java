/*
 * Builds the payment list adapter over one shared list of items. It registers one delegate for
 * team-member rows and one for the main-info item. The library draws each item with the delegate
 * whose isForViewType accepts it.
 */
package com.cyvinia.tech.project.ui.payment.adapter;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;

import java.util.List;

public class PayInfoAdapter extends MultiItemTypeAdapter<Object> {

    public PayInfoAdapter(Context context, List<Object> data, View.OnClickListener needClick, View.OnClickListener teamClick, View.OnClickListener deleteClick, View.OnClickListener valueChanged,View.OnClickListener onHideKeyboard){
        super(context, data);
        addItemViewDelegate(new PayDetailInfoViewDelegate(deleteClick,valueChanged,onHideKeyboard));
        addItemViewDelegate(new PayMainInfoViewDelegate(needClick,teamClick,onHideKeyboard));
    }
}
