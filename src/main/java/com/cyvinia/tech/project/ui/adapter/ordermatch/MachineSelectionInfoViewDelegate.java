/*
 * Renders a selectable machine row for OrderDetailMachineInfo items with its number, brand, model
 * and a thumbnail loaded through xUtils. Selection is not handled here: each row's select button
 * forwards its click to one listener given to the constructor, attaching the row's item to the
 * clicked view first.
 */
package com.cyvinia.tech.project.ui.adapter.ordermatch;

import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MachineSelectionInfoViewDelegate implements ItemViewDelegate<Object> {
    /**
     * One listener shared by every row this delegate binds; it is set once at construction and
     * invoked from each select button click.
     */
    private View.OnClickListener mOnOffer;

    public MachineSelectionInfoViewDelegate(View.OnClickListener onOffer) {
        mOnOffer = onOffer;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof OrderDetailMachineInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, List<Object> payloads) {
        final OrderDetailMachineInfo info = (OrderDetailMachineInfo) item;

        //机械编号
        holder.setText(R.id.machine_name, "机械编号：" + info.machine_name);
        //品牌厂家、机型名称
        holder.setText(R.id.machine_model_brand_info, info.brands);
        holder.setText(R.id.machine_type_name, info.model);

        // The default machine icon is shown both while loading and on failure, and FIT_XY
        // stretches the image to fill the view whatever its aspect ratio.
        ImageView imageView = holder.getView(R.id.jxzj_thumb_img);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                .setFailureDrawableId(R.mipmap.ic_main_machine_default)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        x.image().bind(imageView, info.jxzj_thumb, imageOptions);

        holder.getView(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag carries this row's item to the shared listener, which can read it back
                // with getTag(); setting it at click time keeps it matched to the tapped row even
                // after the holder is recycled.
                v.setTag(info);
                mOnOffer.onClick(v);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_machine_machine_select_layout;
    }
}
