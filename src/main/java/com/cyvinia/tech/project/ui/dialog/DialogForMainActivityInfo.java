/*
 * Shows a full-screen dialog with an image taken from an ActivityInfo. Tapping the image closes
 * the dialog and opens SimpleWebViewActivity on the info's url, launched from the application's
 * current activity. onCreate sets the layout, wires a backdrop view and a close button to dismiss,
 * and stretches the window. The image itself is bound in show rather than onCreate.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.SimpleWebViewActivity;
import com.cyvinia.tech.project.datamodel.splash.ActivityInfo;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DialogForMainActivityInfo extends Dialog {

    private ActivityInfo mInfo;
    public DialogForMainActivityInfo(@NonNull Context context, ActivityInfo info) {
        super(context,R.style.customDialog);

        mInfo = info;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_for_main_activity_info_layout);

        findViewById(R.id.main_dismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT in both directions makes the dialog window fill its parent instead of
        // wrapping its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    private void onImgClick() {

        dismiss();
        // The intent starts from the activity returned by MainApplication.currentActivity, not
        // from this dialog's context, and its title extra is fixed.
        NetWrapperActivity activity = MainApplication.getInstance().currentActivity();

        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
        intent.putExtra(SimpleWebViewActivity.WEB_URI_KEY,mInfo.url);
        intent.putExtra(SimpleWebViewActivity.TITLE_KEY,"活动");
        activity.startActivity(intent);

    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the layout exists before findViewById.
        // The image is loaded and its click listener set again on every show.
        super.show();

        ImageView img = (ImageView)this.findViewById(R.id.main_activity_img);
        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
        // xUtils loads mInfo.img into the view, scaled with FIT_CENTER.
        x.image().bind(img,mInfo.img,options);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick();
            }
        });
    }
}
