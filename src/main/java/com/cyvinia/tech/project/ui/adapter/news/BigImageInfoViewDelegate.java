/*
 * Draws news items of type 2 as a large-image row. The title and update time are set as text, and
 * the image loads through xUtils with a placeholder. Taps go to an optional listener.
 * NewsListAdapter pairs this delegate with SmallImageInfoViewDelegate, whose type test is the
 * exact complement.
 */
package com.cyvinia.tech.project.ui.adapter.news;

import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BigImageInfoViewDelegate implements ItemViewDelegate<NewsInfo> {

	View.OnClickListener mOnClicker = null;

	public BigImageInfoViewDelegate(View.OnClickListener oc) {
		mOnClicker = oc;
	}

	@Override
	public boolean isForViewType(NewsInfo item, int position){
		return item.type == 2;
	}

	@Override
	public void convert(ViewHolder holder, final NewsInfo item, int position, List<Object> payloads){
		holder.setText(R.id.latest_busi_title, item.title);
		holder.setText(R.id.latest_busi_time, item.update_time);
		ImageView img = (ImageView)holder.getView(R.id.latest_busi_img);
		// Center-crop fills the large image area, and the same default drawable is shown while
		// loading and on failure.
		ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_main_machine_default)
				.setFailureDrawableId(R.mipmap.ic_main_machine_default).build();

		x.image().bind(img, item.img, options);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is set as the view's tag at tap time so the external listener can read
				// the tapped NewsInfo; with a null listener the tap does nothing.
				v.setTag(item);
				if (mOnClicker != null) {
					mOnClicker.onClick(v);
				}
			}
		});
	}

	@Override
	public int getItemViewLayoutId(){
		return R.layout.latest_business_list_item_ex;
	}
}
