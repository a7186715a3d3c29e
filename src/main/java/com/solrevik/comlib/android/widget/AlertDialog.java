/*
 * Wraps an Android Dialog whose content is inflated from a layout. builder() fills the view fields
 * and creates the dialog, and every other method works on those fields. The text setters change
 * their views at once, but button visibility is applied only in show(), from the two flags the
 * button setters raise, so show() should be the last call.
 */
package com.solrevik.comlib.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.comlib.R;

/**
 * A centred prompt with a title, a message and up to two buttons, set up by chaining:
 * new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show().
 * builder() must come first. Only the parts that were set are shown; a button closes the dialog
 * after its listener has run.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View btnLine;

    /**
     * Raised by the button setters and read only by show(), so a button never set stays hidden.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated without a parent; the background box's size is set in code below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.comlib_alert_dialog, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.comlib_alert_bg);
        txtTitle = (TextView) view.findViewById(R.id.comlib_alert_title);
        txtMsg = (TextView) view.findViewById(R.id.comlib_alert_msg);
        btnNeg = (Button) view.findViewById(R.id.comlib_alert_btn_neg);
        btnPos = (Button) view.findViewById(R.id.comlib_alert_btn_pos);
        btnLine = view.findViewById(R.id.comlib_alert_btn_line);

        dialog = new Dialog(context, R.style.comlib_AlertDialogStyle);
        dialog.setContentView(view);
        // 85% of the screen width
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        // On a 1080 px wide screen the box is 918 px wide; its height follows the content.
        bg.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        // A null or empty title hides the view, so setTitle("") removes a title set before.
        txtTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public AlertDialog setTouchOutSideCancelable(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * An empty text gives "确定".
     */
    public AlertDialog setPositiveButton(String text, OnClickListener listener) {
        // Only raises the flag here; the button becomes visible in show().
        showPosBtn = true;
        setButton(btnPos, text == null || text.length() == 0 ? "确定" : text, listener);
        return this;
    }

    /**
     * An empty text gives "取消".
     */
    public AlertDialog setNegativeButton(String text, OnClickListener listener) {
        showNegBtn = true;
        setButton(btnNeg, text == null || text.length() == 0 ? "取消" : text, listener);
        return this;
    }

    /**
     * Wraps the listener so the dialog closes after it runs, also when the listener is null;
     * calling a setter again replaces the button's earlier listener.
     */
    private void setButton(Button button, String text, final OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The line between the buttons appears only when both are shown; with only a positive
        // button, the negative button and the line are gone.
        btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
