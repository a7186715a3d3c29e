/*
 * Base for the app's fragments. It injects the layout with xutils and sizes an optional status-bar
 * spacer view. As the network callback it turns result codes into toasts or a login redirect. It
 * also manages one loading dialog, reports page start and end to MobclickAgent, and offers login
 * checks. mContext must be set through setMainActivity before onCreateView, or the spacer is left
 * alone.
 */
package com.cyvinia.tech.project.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.LoadingDialog;
import com.cyvinia.tech.project.ui.personal.ActivityLogin;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

/**
 * 基类
 * 
 */
public class BaseFragment extends Fragment implements FormatCallBack {

	/**
	 * Set only through setMainActivity; ActivityMain sets it before committing the fragment.
	 */
	protected NetWrapperActivity mContext;

	public void setMainActivity(NetWrapperActivity activity) {
		mContext = activity;
	}

	/**
	 * The result code that onSuccess treats as an expired login.
	 */
	protected static int TOKEN_EXPIRE_RESULT = 5;
	private LoadingDialog mLoadingDlg = null;
	protected View mRootView;

	/**
	 * Returns early without a context, root view or spacer. On KitKat and later the spacer gets
	 * the status bar's height; on older versions it is set to 0.
	 */
	private void updateStatusBarHeight() {
		if ((mContext == null) || (mRootView == null)) {
			return;
		}

		View view = mRootView.findViewById(R.id.status_bar_height_view);
		if (view == null) {
			return;
		}

		LayoutParams lp = view.getLayoutParams();
		int statusBarHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarHeight = mContext.getStatusBarHeight(mContext);
		}
		lp.height = statusBarHeight;

		view.setLayoutParams(lp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = x.view().inject(this, inflater, container);

		updateStatusBarHeight();

		return mRootView;
	}

	/**
	 * A result of 5 shows the expiry toast, opens login and returns false. Any other value except
	 * 1, such as 3, shows the server message and returns false. Only 1 returns true, so subclasses
	 * call this first and stop on false.
	 */
	@Override
	public boolean onSuccess(ResponseBase result) {
		if (result.result == TOKEN_EXPIRE_RESULT) {
			ToastHelper.show(getActivity(), "登录信息已失效，请重新登录");

			gotoActivityLogin();
			return false;
		}
		if (result.result != 1) {
			ToastHelper.show(getActivity(), result.message);
			return false;
		}
		return true;
	}

	/**
	 * The loading dialog is hidden first. isOnCallback tells an error raised while handling a
	 * reply apart from a network failure.
	 */
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		hideLoadingDlg();
		if (isOnCallback) {
			ToastHelper.show(getActivity(), "回调处理错误。");
		} else {
			ToastHelper.show(getActivity(), "网络异常。");
		}
	}

	@Override
	public void onCancelled() {
		hideLoadingDlg();
	}

	@Override
	public void onFinished() {
		hideLoadingDlg();
	}

	/**
	 * The dialog is created once and reused, and its text is updated on every call. show is
	 * skipped if it is already showing, and any exception is printed and swallowed.
	 */
	public void showLoadingDlg(String text) {

		try {
			if (mLoadingDlg == null) {
				mLoadingDlg = new LoadingDialog(getActivity(), "正在加载...");
				mLoadingDlg.setCanceledOnTouchOutside(false);
			}
			mLoadingDlg.setMessage(text);
			if (mLoadingDlg.isShowing()) {
				return;
			}
			mLoadingDlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showLoadingDlg() {
		showLoadingDlg("正在加载...");
	}

	/**
	 * Clearing the field makes the next show build a new dialog for the current getActivity().
	 */
	public void hideLoadingDlg() {
		if (mLoadingDlg == null) {
			return;
		}
		if (mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
		}
		mLoadingDlg = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, and keyed by the concrete subclass name.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	/**
	 * The positive button opens the login screen, and the negative button's handler is empty.
	 */
	protected void showLoginDialog(String text) {

		new AlertDialog(getContext()).builder().setPositiveButton("去登录", new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityLogin();
			}
		}).setNegativeButton("知道了", new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}).setTitle("提示").setMsg(text).show();

	}

	protected void showLoginDialog() {
		showLoginDialog("您还没有登录，请先登录。");
	}

	/**
	 * When not logged in, shows the login dialog and returns false, so callers should drop their
	 * action.
	 */
	protected boolean checkLogin() {
		if (!Constant.isLogin()) {
			showLoginDialog();
			return false;
		}

		return true;
	}

	protected void gotoActivityLogin() {
		// The login screen is started from the fragment with its own request code.
		startActivityForResult(new Intent(getActivity(), ActivityLogin.class), ActivityLogin.REQUEST_LOGIN);
	}
}
