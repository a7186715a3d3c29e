/*
 * Binds a user row with name, phone and device count, plus an up or down arrow showing whether the
 * user's machine list is expanded. Tapping the open/close area hands the item to a listener
 * supplied by the adapter. That listener presumably toggles isopen and the list contents, and the
 * arrow reflects isopen on the next bind.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.OrderUserMachineInfo;

import java.util.List;

public class RecordUserInfoViewDelegate implements ItemViewDelegate<Object> {
    private View.OnClickListener mOnOpenCloseClick;

    public RecordUserInfoViewDelegate(View.OnClickListener rOnOpenCloseClick){
        mOnOpenCloseClick = rOnOpenCloseClick;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof OrderUserMachineInfo);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
        final OrderUserMachineInfo info = (OrderUserMachineInfo) o;

        holder.setText(R.id.user_name, info.name);
        holder.setText(R.id.user_phone, info.phone);
        // Needs machine_list to be non-null. A list of 3 machines puts the count 3 between the
        // fixed prefix and suffix.
        holder.setText(R.id.user_device_count, "共" + info.machine_list.size() + "台设备");

        holder.setOnClickListener(R.id.btn_open_close_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is put on the clicked view's tag just before forwarding, so the shared
                // listener reads it with getTag. If no listener was given, the tap does nothing.
                v.setTag(info);
                if(mOnOpenCloseClick != null){
                    mOnOpenCloseClick.onClick(v);
                }
            }
        });

        TextView deviceView = holder.getView(R.id.user_device_count);
        Context context = holder.getConvertView().getContext();

        Drawable drawable;
        // isopen true gives the up arrow, false gives the down arrow.
        if(info.isopen){
            drawable = context.getResources().getDrawable(R.mipmap.ic_open_close_arrow_up);
        }else{
            drawable = context.getResources().getDrawable(R.mipmap.ic_open_close_arrow_down);
        }

        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first. Without this the arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The arrow goes on the right of the device-count text, with nothing on the other three
        // sides.
        deviceView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.record_user_info_view;
    }
}
