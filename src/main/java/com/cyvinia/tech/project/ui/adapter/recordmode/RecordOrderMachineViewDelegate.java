/*
 * Binds an OrderDetailMachineInfo row: a labelled machine name, brand and model text, plus a
 * thumbnail loaded with xUtils.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import android.widget.ImageView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RecordOrderMachineViewDelegate implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof OrderDetailMachineInfo);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
        OrderDetailMachineInfo machineInfo = (OrderDetailMachineInfo) o;
        // A fixed label is prefixed to the machine name, so the view shows the label followed by
        // the raw name.
        holder.setText(R.id.machine_name, "机械编号：" + machineInfo.machine_name);
        holder.setText(R.id.machine_model_brand_info, machineInfo.brands);
        holder.setText(R.id.machine_type_name, machineInfo.model);

        ImageView imageView = holder.getView(R.id.jxzj_thumb_img);

        // Loading and failure both use the default machine icon, so a slow or broken thumbnail
        // still shows that icon. FIT_XY stretches the image to fill the view without keeping its
        // aspect ratio. A new options object is built on every bind.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                .setFailureDrawableId(R.mipmap.ic_main_machine_default)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        // xUtils loads the jxzj_thumb URL asynchronously and binds the result to this ImageView,
        // showing the loading drawable in the meantime.
        x.image().bind(imageView, machineInfo.jxzj_thumb, options);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.record_mode_machine_info;
    }

}
