/*
 * Shows a success dialog with "add now" and "add later" actions, where the close icon, the later
 * button and every dismissal all run the later listener.
 */
package com.cyvinia.tech.project.ui.appointment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.cyvinia.tech.project.R;

public class DialogRecordSuccess extends Dialog {

    private View.OnClickListener    mOnLaterClick;
    private View.OnClickListener    mOnNowClick;
    public DialogRecordSuccess(@NonNull Context context, View.OnClickListener onNowClick, View.OnClickListener onLaterClick) {
        super(context, R.style.customDialog);
        mOnLaterClick = onLaterClick;
        mOnNowClick = onNowClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_need_success_layout);
        // The close icon and the later button share one listener.
        this.findViewById(R.id.on_close_img).setOnClickListener(mOnLaterClick);
        this.findViewById(R.id.btn_add_later).setOnClickListener(mOnLaterClick);
        this.findViewById(R.id.btn_add_now).setOnClickListener(mOnNowClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnLaterClick != null){
            mOnLaterClick.onClick(null);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
