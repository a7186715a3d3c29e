/*
 * Shows the user's avatar, auth entry and wallet entry. A picked picture is previewed at once,
 * then compressed into the app's files directory and uploaded as a ChangeHeadRequest. On a
 * successful ChangeHeaderResponse the returned URL is stored in Constant.userInfo, saved, and
 * bound to the avatar view again.
 */
package com.cyvinia.tech.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ImageUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.android.widget.CircleImageView;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.ChangeHeadRequest;
import com.cyvinia.tech.project.response.ChangeHeaderResponse;
import com.cyvinia.tech.project.ui.personal.ActivityAuthTypeSelection;
import com.cyvinia.tech.project.ui.wallet.ActivityMainWallet;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_more)
public class ActivityMore extends PictureSelectionWrapperActivity {

	/**
	 * Request code used when opening the auth type selection screen.
	 */
	private static final int REQUEST_CODE_FOR_AUTH = 1001;

	@ViewInject(R.id.img_user_head)
	private CircleImageView mHeaderImg;

	@ViewInject(R.id.txt_user_auth_msg)
	private TextView mAuthStatus;

	@ViewInject(R.id.txt_user_nick)
	private TextView mUserNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateHeaderImg();
	}

	@Event(value = R.id.img_user_head, type = OnClickListener.class)
	private void onHeaderImgClick(View view) {
		showPicSelectionDlg();
	}

	@Event(value = R.id.userinfo_auth_msg, type = OnClickListener.class)
	private void onAuthViewClick(View v) {
		Intent intent = new Intent(this, ActivityAuthTypeSelection.class);
		startActivityForResult(intent, REQUEST_CODE_FOR_AUTH);
	}

	@Event(value = R.id.more_wallet_info, type = OnClickListener.class)
	private void onWalletInfoClick(View v) {
		Intent intent = new Intent(this, ActivityMainWallet.class);
		startActivity(intent);
	}

	@Event(value = R.id.userinfo_nick, type = OnClickListener.class)
	private void onNickClick(View v) {
	}

	/**
	 * A null or empty selection does nothing. Only the first path is used, and the local file is
	 * bound as a preview before any upload.
	 */
	@Override
	protected void onMulitPicSelectionDone(final List<String> selectedPics) {
		if ((selectedPics == null) || (selectedPics.size() == 0)) {
			return;
		}
		final String file = selectedPics.get(0);
		x.image().bind(mHeaderImg, file);// 显示下
		// Compression and upload run in a posted task, after the preview bind has been started.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				showLoadingDlg();
				// The file name comes from the current milliseconds, so a value of 123456 gives
				// <filesDir>/hll/123456.png.
				String posterName = System.currentTimeMillis() + "";
				String posterPathUrl = getFilesDir().getAbsoluteFile() + "/hll/" + posterName + ".png";

				// 压缩图片
				ImageUtil.saveZippedImageToLocal(file, posterPathUrl);

				// The compressed copy, not the picked original, is uploaded.
				submitChanges(posterPathUrl);
			}
		});

	}

	/**
	 * 更新资料数据
	 */
	private void submitChanges(String picPath) {

		ChangeHeadRequest request = new ChangeHeadRequest();
		request.mHeaderFile = new File(picPath);

		HttpUtil.httpPost(request, this, ChangeHeaderResponse.class);

	}

	/**
	 * When the superclass rejects the result, nothing is changed and false is returned. For a
	 * ChangeHeaderResponse, the new img_url is stored, saved and rebound. Other result types just
	 * return true.
	 */
	@Override
	public boolean onSuccess(ResponseBase result) {
		if (!super.onSuccess(result)) {
			return false;
		}

		if (result instanceof ChangeHeaderResponse) {
			ChangeHeaderResponse res = (ChangeHeaderResponse) result;
			Constant.userInfo.setImg_url(res.img_url);
			Constant.userInfo.saveUserInfo();

			updateHeaderImg();

		}
		return true;
	}

	/**
	 * Binds from the stored URL, both in onCreate and after a successful upload.
	 */
	private void updateHeaderImg() {
		x.image().bind(mHeaderImg, Constant.userInfo.img_url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
