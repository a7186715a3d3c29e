/*
 * Full-width bottom dialog listing share targets for one link: WeChat chat, WeChat Moments, QQ
 * friend, QQ Zone, a QR code dialog and copying to the clipboard. Each target dismisses this
 * dialog first and then acts on mText, the link passed to the constructor. WeChat sharing goes
 * through the application-wide API from MainApplication. QQ sharing goes through the Tencent SDK,
 * whose outcome reaches qqShareListener. A missing WeChat or QQ client ends in a toast and no
 * share.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.dialog.DialogForQRCodeInfo;
import com.cyvinia.tech.project.ui.wallet.wechatpay.WeChatConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 底部分享目标dialog
 */
public class ShareTargetSelectionDialog extends Dialog {

	/**
	 * An Activity is kept because the QQ share call and the QR code dialog are given it.
	 */
	private Activity mContext;
	private String mText;

	private Button mCancelBtn;

	public ShareTargetSelectionDialog(Activity activity, String inviteUrl) {
		super(activity, R.style.customDialog);
		this.mContext = activity;
		mText = inviteUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_target_selection);
		initView();
	}

	private void initView() {
		// 设置窗口属性
		final Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.customDialog);

		// 按其它地方，取消对话框
		findViewById(R.id.main_container_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the outer container closes with dismiss(), so no cancel listener fires,
				// unlike the cancel button.
				dismiss();
			}
		});

		// 取消按钮
		mCancelBtn = (Button) findViewById(R.id.selection_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

		// 分享给好友
		findViewById(R.id.selection_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before sharing, so it is gone when the other app comes up.
				dismiss();
				shareWeChatFriend();
			}
		});
		// 分享朋友圈
		findViewById(R.id.selection_two).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				shareWeChatZone();
			}
		});
		// 分享QQ好友
		findViewById(R.id.selection_three).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				shareQQFriend();
			}
		});

		// 分享QQ空间
		findViewById(R.id.selection_four).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				shareQQZone();
			}
		});

		// 二维码
		findViewById(R.id.selection_six).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				new DialogForQRCodeInfo(mContext, mText).show();
			}
		});

		// 复制链接
		findViewById(R.id.selection_five).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The clip label is only a description; the copied text is the link itself.
				ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText("Label", mText);
				clipboardManager.setPrimaryClip(mClipData);
				ToastHelper.show(mContext, "已复制到剪切板");
			}
		});
	}

	private void shareWeChatFriend() {
		shareToWeChat(false);
	}

	private void shareWeChatZone() {
		shareToWeChat(true);
	}

	private void shareToWeChat(boolean toTimeline) {
		// Stops before building a request when WeChat is not installed.
		if (!MainApplication.getInstance().getApi().isWXAppInstalled()) {
			ToastHelper.show(mContext, "请先安装微信客户端");
			return;
		}
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = mText;
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = "邀请";
		msg.description = "邀请注册";

		// The thumbnail comes from a mipmap resource cast to BitmapDrawable, so that resource must
		// decode to a bitmap drawable.
		msg.setThumbImage(((BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.mipmap.ic_login_logo)).getBitmap());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The same webpage message goes to either scene; only req.scene differs between Moments
		// and chat.
		if (toTimeline) {
			// 发送到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			// 发送到会话，即朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.transaction = "sequese_tag";

		// sendReq only reports whether the request was handed to WeChat; the result is logged and
		// not acted on.
		boolean result = MainApplication.getInstance().getApi().sendReq(req);
		LogExt.e("wxshare", "share result:" + result);
	}

	private void shareQQFriend() {
		shareToQQ(false);
	}

	private void shareQQZone() {
		shareToQQ(true);
	}

	private void shareToQQ(boolean isShareZone) {
		// Stops with a toast when no QQ client is found.
		boolean isQQClientAvailable = WeChatConstant.isQQClientAvailable(mContext);
		if (!isQQClientAvailable) {
			ToastHelper.show(mContext, "请先安装QQ客户端");
			return;
		}
		Bundle qqParam = new Bundle();
		qqParam.putInt("req_type", 1);
		qqParam.putString("title", "邀请");
		qqParam.putString("summary", "邀请");
		qqParam.putString("targetUrl", mText);
		qqParam.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		qqParam.putString("appName", "示例工程YOUR_QQ_APP_ID");
		if (isShareZone) {
			// 自动打开QQ空间分享
			qqParam.putInt("cflag", 1);
		}
		// A Tencent instance is created on every share, and its result is delivered to
		// qqShareListener.
		Tencent.createInstance("YOUR_QQ_APP_ID", mContext).shareToQQ(mContext, qqParam, qqShareListener);
	}

	/**
	 * Each callback only shows its event name as a toast, using the dialog's context.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ToastHelper.show(getContext(), "onCancel");
		}

		@Override
		public void onComplete(Object response) {
			ToastHelper.show(getContext(), "onComplete");
		}

		@Override
		public void onError(UiError e) {
			ToastHelper.show(getContext(), "onError");

		}
	};
}
