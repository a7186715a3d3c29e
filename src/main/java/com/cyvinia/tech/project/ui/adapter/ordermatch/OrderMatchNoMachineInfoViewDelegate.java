/*
 * Renders the placeholder row used for NoMachineTipInfo items, with its own layout that includes
 * an invite button.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.NoMachineTipInfo;

import java.util.List;

public class OrderMatchNoMachineInfoViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NoMachineTipInfo;
    }

    /**
     * The item itself is never read, so every NoMachineTipInfo row looks the same and all of its
     * content comes from the layout.
     */
    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        holder.setOnClickListener(R.id.btn_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_match_no_machine_info;
    }
}
