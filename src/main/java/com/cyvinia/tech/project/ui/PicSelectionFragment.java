/*
 * Base for fragments that receive picked pictures. When setMainActivity runs, it installs a
 * callback on the PictureSelectionWrapperActivity that sends selections to onPicSelection, which
 * does nothing unless a subclass overrides it.
 */
package com.cyvinia.tech.project.ui;

import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;

import java.util.List;

public class PicSelectionFragment extends BaseFragment {

	protected PictureSelectionWrapperActivity mContext;

	@Override
	public void setMainActivity(NetWrapperActivity activity) {
		super.setMainActivity(activity);
		// The cast fails for an activity of any other type. A null activity passes the cast and
		// skips installing the callback.
		mContext = (PictureSelectionWrapperActivity) activity;
		if (mContext != null) {
			mContext.PicCallBack = new PictureSelectionWrapperActivity.IOnPicSelectionDoneCallBack() {
				@Override
				public void onPicSelectionDone(List<String> selectedPics) {
					onPicSelection(selectedPics);
				}
			};
		}
	}

	protected void onPicSelection(List<String> selectedPics) {

	}

}
