/*
 * Draws every news item whose type is not 2 as a small-image row and picks the placeholder image
 * by type. It is the complement of BigImageInfoViewDelegate, so each NewsInfo matches exactly one
 * of the two delegates in NewsListAdapter.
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

public class SmallImageInfoViewDelegate implements ItemViewDelegate<NewsInfo> {

	View.OnClickListener mOnClicker = null;

	public SmallImageInfoViewDelegate(View.OnClickListener oc) {
		mOnClicker = oc;
	}

	@Override
	public boolean isForViewType(NewsInfo item, int position){
		return item.type != 2;
	}

	@Override
	public void convert(ViewHolder holder, final NewsInfo item, int position, List<Object> payloads){
		holder.setText(R.id.latest_busi_title, item.title);
		holder.setText(R.id.latest_busi_time, item.update_time);
		ImageView img = (ImageView)holder.getView(R.id.latest_busi_img);

		ImageOptions options;
		// Type 0 gets its own placeholder; every other non-2 type, such as 1 or 3, falls to the
		// else branch and uses the type-1 drawable.
		if (item.type == 0) {
			options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.mipmap.ic_news_type_0_default)
					.setFailureDrawableId(R.mipmap.ic_news_type_0_default).build();
		}
		else {
			options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.mipmap.ic_news_type_1_default)
					.setFailureDrawableId(R.mipmap.ic_news_type_1_default).build();
		}

		x.image().bind(img, item.img, options);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped item reaches the listener as the view's tag, set just before the
				// call; without a listener the tap does nothing.
				v.setTag(item);
				if (mOnClicker != null) {
					mOnClicker.onClick(v);
				}
			}
		});
	}

	@Override
	public int getItemViewLayoutId(){
		return R.layout.latest_business_list_item;
	}
}
