/*
 * Builds the order-matching list adapter on CommonStyleAdapter by registering five item delegates,
 * each claiming a different item class by instanceof, so one List<Object> can mix owners,
 * machines, need headers and tip rows.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import android.content.Context;
import android.view.View;

import com.cyvinia.tech.project.ui.adapter.common.CommonStyleAdapter;

import java.util.List;

public class OrderMachineAdapter extends CommonStyleAdapter {
    public OrderMachineAdapter(Context context, List<Object> contents, View.OnClickListener onOffer) {
        super(context, contents);
        addItemViewDelegate(new MachineOwnerInfoViewDelegate());
        // Only the machine selection delegate needs the onOffer listener; it passes the tapped
        // machine to it.
        addItemViewDelegate(new MachineSelectionInfoViewDelegate(onOffer));
        addItemViewDelegate(new NeedDetailInfoViewDelegate());
        addItemViewDelegate(new OrderMatchNoMachineInfoViewDelegate());
        addItemViewDelegate(new OrderMatchMachineTipInfoViewDelegate());
    }
}
