/*
 * Dialog with two choices and a cancel button. Tapping a choice reports index 0 or 1 to an
 * ISelectionCallBack and then cancels the dialog. An optional tip area with an image and a text is
 * shown only when both were passed to the constructor. Constructors without a callback leave
 * mCallBack null, so the choices then just close the dialog.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;

/**
 * 底部弹出选择dialog
 */
public class PictureSelectionFromDialog extends Dialog
{
	/**
	 * Null when a constructor without a callback was used; onSelection checks for it.
	 */
	ISelectionCallBack mCallBack;

	private Button mCancelBtn;
	private String mTips;
	/**
	 * 0 means no tip image, and then the tip area is not shown.
	 */
	private int mTipImgResId;

	public PictureSelectionFromDialog(Context context, ISelectionCallBack callBack)
	{
		super(context, R.style.customDialog);
		this.mCallBack = callBack;
	}

	public PictureSelectionFromDialog(Context context, ISelectionCallBack callBack, String tips, int tipImgResId) {
		super(context, R.style.customDialog);
		this.mCallBack = callBack;
		this.mTips = tips;
		this.mTipImgResId = tipImgResId;
	}

	public PictureSelectionFromDialog(Context context, int theme)
	{
		super(context, theme);
	}

	protected PictureSelectionFromDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pic_selection);
		initView();
		// The same style resource serves as both the dialog theme and the window animation set.
		getWindow().setWindowAnimations(R.style.customDialog);
	}

	private void initView()
	{
		mCancelBtn = (Button) findViewById(R.id.selection_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// cancel() rather than dismiss(), so a registered OnCancelListener also fires.
				cancel();
			}
		});

		findViewById(R.id.selection_one).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSelection(0);
			}
		});

		findViewById(R.id.selection_two).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSelection(1);
			}
		});

		// Both a non-empty text and a non-zero image id are needed; otherwise the tip area keeps
		// the visibility given in the layout.
		if (!StringExt.isNullOrEmpty(mTips) && mTipImgResId != 0) {
			findViewById(R.id.pic_tip_area_view).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.pic_selection_img_tip);
			TextView textView = (TextView) findViewById(R.id.pic_selection_text_tip);
			imageView.setImageResource(mTipImgResId);
			textView.setText(mTips);
		}
	}

	private void onSelection(int index)
	{
		if (mCallBack != null)
		{
			mCallBack.onSelection(index);
		}
		// The callback runs before the dialog closes, and cancel() fires any cancel listener even
		// after a selection.
		cancel();
	}
}
