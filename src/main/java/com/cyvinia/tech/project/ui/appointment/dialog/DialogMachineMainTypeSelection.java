/*
 * Shows a full-width dialog pinned to the top of the window that lists every machine type group
 * from MachineTypeHelper's static info as a grid of three cells per row, each with a name and an
 * icon loaded through xUtils. Tapping a cell hands its group to the IOnTypeSelectedInterface
 * callback and dismisses, while the close button only dismisses. onCreate runs initSize before
 * loadTypeData, because each cell's layout params are built from the width and height computed
 * there. The last row is padded with blank cells so the grid always ends on a full row.
 */
package com.cyvinia.tech.project.ui.appointment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.android.widget.FlowLayout;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * 主机种类选择对话框
 */

public class DialogMachineMainTypeSelection extends Dialog {

    private FlowLayout  mContainer;
    private ImageView   mClose;
    /**
     * One dip in pixels, used both as the grid's row and column gap and as the gap subtracted from
     * the screen width when sizing cells.
     */
    private int         space = 0;
    int                 width = 0;
    int                 height = 0;
    private IOnTypeSelectedInterface    mOnSelected;

    /**
     * Uses the customDialog style and keeps the callback that a cell tap reports to.
     */
    public  DialogMachineMainTypeSelection(@NonNull Context context, IOnTypeSelectedInterface onTypeSelected) {
        super(context, R.style.customDialog);
        mOnSelected = onTypeSelected;
    }

    /**
     * This constructor leaves mOnSelected null, so a cell tap only dismisses the dialog.
     */
    protected DialogMachineMainTypeSelection(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_machine_type_selection_layout);
        mContainer = (FlowLayout)this.findViewById(R.id.main_container);
        mClose = (ImageView)this.findViewById(R.id.btn_close);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come before the spacing calls and loadTypeData, which read space, width and height.
        initSize();
        mContainer.setVerticalSpacing(space);
        mContainer.setHorizontalSpacing(space);
        loadTypeData();


        // The window is made full width so three cells, sized from the full display width, fit on
        // one row.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initSize(){
        space = SystemUtil.dip2px(getContext(), 1);

        Display display = MainApplication.getInstance().currentActivity().getWindowManager().getDefaultDisplay();
        // Three cells share the width minus two gaps; for example a 1080 px display with a 3 px
        // gap gives (1080 - 6) / 3 = 358 px per cell.
        width = (display.getWidth() - space * 2) / 3;

        height = SystemUtil.dip2px(getContext(), 100);
    }

    private void loadTypeData(){
        List<MachineTypeGroup> typeGroups =  MachineTypeHelper.getInstance().getmStaticInfo().getmGroupInfo();
        int cout = 0;
        for (MachineTypeGroup group : typeGroups) {
            cout ++;
            View newView = this.getLayoutInflater().inflate(R.layout.machine_type_item, null);
            // The tag carries the group so the click handler can read it back from the tapped
            // view.
            newView.setTag(group);
            TextView name = (TextView)newView.findViewById(R.id.type_name);
            name.setText(group.getName());
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MachineTypeGroup selected = (MachineTypeGroup)v.getTag();
                    if (mOnSelected != null){
                        mOnSelected.onTypeSelected(selected);
                    }
                    dismiss();
                }
            });
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(width, height);
            mContainer.addView(newView, p);

            ImageView img = (ImageView)newView.findViewById(R.id.type_img);
            ImageOptions options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .build();
            // The group's icon field is handed to xUtils, which loads it into the image view.
            x.image().bind(img, group.icon, options);
        }

        // pad the last row with empty cells so every row has three items
        int remider = cout % 3;
        if (remider == 0){
            return;
        }

        // For example, 7 groups leave a remainder of 1, so 2 blank cells are added; with no groups
        // the count is 0 and nothing is added.
        int left = 3 - remider;
        for (int i = 0; i < left; i++){
            // Blank cells have no tag or click listener, and their image is made invisible rather
            // than gone so they keep the full cell size.
            View newView = this.getLayoutInflater().inflate(R.layout.machine_type_item, null);
            TextView name = (TextView)newView.findViewById(R.id.type_name);
            name.setText("");
            View newImage = newView.findViewById(R.id.type_img);
            newImage.setVisibility(View.INVISIBLE);
          ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(width, height);
            mContainer.addView(newView, p);
        }
    }

    public interface IOnTypeSelectedInterface{
        public void onTypeSelected(MachineTypeGroup selected);
    }
}
