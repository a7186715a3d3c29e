/*
 * Builds a confirm-style dialog in fluent style. builder() inflates the shared layout, hides every
 * part and creates the window. The setters then fill in text and listeners and raise show flags.
 * show() makes visible only the parts whose flags are set, and then displays the dialog. builder()
 * has to run first, because the setters and show() use the views and the dialog it creates.
 * Subclasses provide getEditableView() and can place their own views in the content container.
 */
package com.cyvinia.tech.project.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinia.tech.project.R;

public abstract class DialogBase {
    protected Context context;
    protected DialogEx dialog;
    protected TextView txt_title, txt_msg;
    protected Button btn_neg, btn_pos;
    protected ImageView img_line;
    protected CheckBox cb_action;
    protected LinearLayout mContentContainer;
    protected LinearLayout lLayout_bg;
    /**
     * These flags are set by the setters and read only in setLayout(), so visibility is decided
     * once, when show() runs.
     */
    protected boolean showCheckBox = false;
    protected boolean showTitle = false;
    protected boolean showMsg = false;
    protected boolean showPosBtn = false;
    protected boolean showNegBtn = false;
    /**
     * Stored whether or not a dialog exists yet; only setOnDismissListener hands it to the dialog.
     */
    DialogInterface.OnDismissListener onDissmiss;


    public DialogBase(Context context) {
        this.context = context;
    }



    /**
     * Inflates the layout, finds each part and hides it, unchecks the box, then creates a DialogEx
     * with this layout and sizes its window. If inflation throws, the error is printed and view
     * stays null, so the first findViewById call then throws.
     */
    public DialogBase builder() {
        // 获取Dialog布局
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_base_view, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts hidden; setLayout() later reveals only what was requested.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        cb_action = (CheckBox) view.findViewById(R.id.alert_cb);
        cb_action.setVisibility(View.GONE);
        cb_action.setChecked(false);
        mContentContainer = (LinearLayout)view.findViewById(R.id.content_container);
        mContentContainer.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new DialogEx(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.dlgBase = this;
        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Division comes first in integer math, so a 1080 px screen gives 1080 / 10 * 9 = 972, and
        // a 1085 px screen also gives 972 because the remainder is dropped.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Inflates the layout id and makes it the container's only child, then shows the container. If
     * inflation fails it returns null and leaves the container as it was.
     */
    public View setContentiView(int layoutId) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            mContentContainer.removeAllViews();
            mContentContainer.addView(view);
            mContentContainer.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Same as the id version but takes a ready view; a null view changes nothing.
     */
    public DialogBase setContentiView(View view) {
        if (view != null) {
            mContentContainer.removeAllViews();
            mContentContainer.addView(view);
            mContentContainer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Each subclass must provide this; nothing in this class calls it.
     */
    protected abstract View getEditableView();

    /**
     * Only switches the message to left gravity; passing false leaves the current gravity as it is
     * rather than resetting it.
     */
    public DialogBase setMsgStyle(boolean isLeftGravity) {
        if(isLeftGravity) {
            txt_msg.setGravity(Gravity.LEFT);
        }
        return this;
    }

    /**
     * An empty string is replaced by the placeholder 标题; a null title is not replaced, since
     * "".equals(null) is false.
     */
    public DialogBase setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * The flag is raised for any text, but the box is labeled, wired and shown only for non-empty
     * text. setLayout() never reads showCheckBox, so this method alone decides whether the box is
     * visible.
     */
    public DialogBase setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
        this.showCheckBox = true;
        if (!"".equals(text)) {
            cb_action.setText(text);
            cb_action.setVisibility(View.VISIBLE);
            cb_action.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    /**
     * An empty message is replaced by the placeholder 内容, in the same way as the title.
     */
    public DialogBase setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * This and setTouchOutSideCancelable act on the dialog directly, so they need builder() first.
     */
    public DialogBase setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogBase setTouchOutSideCancelable(boolean touchOutSideCancelable) {
        dialog.setCanceledOnTouchOutside(touchOutSideCancelable);
        return this;
    }

    /**
     * Before builder() there is no dialog, so the listener is only stored in the field.
     */
    public DialogBase setOnDismissListener(DialogInterface.OnDismissListener onDissmiss) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDissmiss);
        }
        this.onDissmiss = onDissmiss;
        return this;
    }

    /**
     * An empty label becomes 确定. The wrapper runs the caller's listener and then dismisses, so a
     * click always closes the dialog; a null listener throws on click before the dismiss is
     * reached.
     */
    public DialogBase setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Works like setPositiveButton, with 取消 as the label when the text is empty.
     */
    public DialogBase setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Turns the show flags into visibility and button backgrounds, and is run by show() just
     * before display.
     */
    private void setLayout() {

        // With neither a title nor a message, a default 提示 title is shown so the dialog is never
        // blank at the top.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no button set, the positive button is shown alone as 确定, with a click handler that
        // only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // With both buttons set, they get left and right backgrounds and the divider between them
        // is shown.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // With exactly one button set, that button gets the single-button background.
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout() must run before dialog.show() so the visibility is set when the window appears.
     * After dismiss() the dialog field is null, so showing again needs a fresh builder() call.
     */
    public void show() {
        setLayout();

        // 显示dialog之前，请先使用builder()方法
        dialog.show();
    }

    /**
     * Clearing the field makes repeated dismiss() calls do nothing.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
