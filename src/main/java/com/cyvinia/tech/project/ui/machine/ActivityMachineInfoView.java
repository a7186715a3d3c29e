/*
 * Shows a read-only detail screen for one machine. The machine id comes from the launching intent
 * and is fetched over HTTP, with this activity as the callback. On success, onSuccess fills the
 * fields, hides image slots whose thumbnail is empty, disables the inputs and builds the image
 * banner. Tapping an image opens an enlarged dialog, and tapping the address opens the address
 * search screen in show mode. machineInfo stays null until the response arrives, so every click
 * handler checks it first.
 */
package com.cyvinia.tech.project.ui.machine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.renralia.common.machine.datamodel.MachineInfo;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.request.SingleMachineRequest;
import com.cyvinia.tech.project.response.SingleMachineResponse;
import com.cyvinia.tech.project.ui.amap.ActivityAddressSearch;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 查看机械详情
@ContentView(R.layout.activity_machine_info_view)
public class ActivityMachineInfoView extends PictureSelectionWrapperActivity {
    /**
     * Intent extra key for the machine id; if the launching intent lacks it, initData finishes the
     * activity without sending a request.
     */
    public static final String ADDNEWMACHINE_MACHINE_ID = "ActivityMachineInfoView.machine_id";
    /**
     * Starts empty and is replaced by the intent extra before loadOldMachineData puts it into the
     * request.
     */
    private String machineid = "";

    @ViewInject(R.id.tv_sub_title)
    private TextView mSubTitle;

    @ViewInject(R.id.btn_submit)
    private Button mSubmitButton;

    @ViewInject(R.id.machine_input_custom_name)
    private ClearEditText mCustomName;

    @ViewInject(R.id.machine_type_textview)
    private TextView mTypeTextView;

    @ViewInject(R.id.machine_size_textview)
    private TextView mSizeTextView;

    @ViewInject(R.id.machine_input_tmp_layout)
    private View mTmpImgLayout;

    @ViewInject(R.id.machine_part_one)
    private View mViewPart1;

    @ViewInject(R.id.machine_input_jxmp)
    private ImageView mImgjxmp;

    @ViewInject(R.id.machine_input_jxzj)
    private ImageView mImgjxzj;

    @ViewInject(R.id.machine_input_jxhgz_layout)
    private View mHgzViewLayout;

    @ViewInject(R.id.machine_input_jxhgz)
    private ImageView mImgHgz;

    @ViewInject(R.id.machine_input_ccz_layout)
    private View mCzzViewLayout;

    @ViewInject(R.id.machine_input_ccz)
    private ImageView mImgccz;

    @ViewInject(R.id.machine_input_side_1)
    private ImageView mImgjxbm;

    @ViewInject(R.id.machine_input_side_2)
    private ImageView mImgjxzcm;

    @ViewInject(R.id.machine_input_side_3)
    private ImageView mImgjxycm;

    @ViewInject(R.id.sub_image_view_layout)
    private View mSubImageViewLayout;

    @ViewInject(R.id.other_side_total_view)
    private View mOtherSideTotalView;

    @ViewInject(R.id.machine_input_other_side_1_layout)
    private View mSide1Layout;

    @ViewInject(R.id.machine_input_other_side_2_layout)
    private View mSide2Layout;

    @ViewInject(R.id.machine_input_other_side_3_layout)
    private View mSide3Layout;

    @ViewInject(R.id.machine_type_info_layout)
    private View mTypeInfoViewLayout;

    @ViewInject(R.id.machine_input_name)
    private ClearEditText mInputBrands;

    @ViewInject(R.id.machine_input_type)
    private ClearEditText mInputModel;

    @ViewInject(R.id.machine_edit_desc)
    private TextView mMachineDesc;

    @ViewInject(R.id.banner_container)
    private View mBannerContainer;

    @ViewInject(R.id.address_layout)
    private View mAddressLayout;

    @ViewInject(R.id.machine_info_address)
    private TextView mAddress;

    /**
     * Null until onSuccess receives a SingleMachineResponse; bindMachineInfo, the banner and the
     * click handlers all read from it.
     */
    public MachineInfo machineInfo;

    /**
     * Nothing in this class reassigns it, so the address screen is always asked to show rather
     * than pick, and an empty address gives a toast instead of opening it.
     */
    private boolean forview = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData, because initData writes to mSubTitle and
        // mSubmitButton, which are null until injected; it also registers the @Event click
        // handlers.
        x.view().inject(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(ADDNEWMACHINE_MACHINE_ID)) {
            machineid = intent.getStringExtra(ADDNEWMACHINE_MACHINE_ID);
            mSubTitle.setText("机械详情");
            mSubmitButton.setText("返回");
            this.loadOldMachineData();
        } else {
            finish();
        }
    }

    private void loadOldMachineData() {
        SingleMachineRequest request = new SingleMachineRequest();
        request.machineid = machineid;
        showLoadingDlg();
        // Passing this as the callback routes the parsed SingleMachineResponse to onSuccess below.
        HttpUtil.httpGet(request, this, SingleMachineResponse.class);
    }

    @Event(value = R.id.btn_submit, type = View.OnClickListener.class)
    private void onSubmitClick(View view) {
        finish();
    }

    private void setAddressString(String address) {
        // The address is put inside the tag unescaped, so any HTML markup in it is also
        // interpreted by Html.fromHtml; the result renders underlined.
        String html = "<u>" + address + "</u>";
        mAddress.setText(Html.fromHtml(html));
    }

    @Override
    public boolean onSuccess(ResponseBase base) {
        // If the base class rejects the response, nothing is bound and the rejection is passed on.
        if (!super.onSuccess(base)) {
            return false;
        }

        // Only a SingleMachineResponse triggers binding; any other response type is ignored but
        // still reported as handled.
        if (base instanceof SingleMachineResponse) {
            machineInfo = ((SingleMachineResponse) base).machineInfo;
            // Fields are filled first and then disabled; the banner is built last from the
            // machineInfo stored just above.
            bindMachineInfo();
            disableAllView();
            bindBannerInfo();
        }

        return true;
    }

    private void bindBannerInfo() {
        new ImageViewManager(this, mBannerContainer,
                this.machineInfo).bindData();
    }

    private void disableAllView() {
        // Only the subtree under mViewPart1 is walked, so views outside it keep their enabled
        // state.
        disableSubView((ViewGroup)mViewPart1);
    }

    /**
     * Walks the tree depth first: edit texts, radio buttons and spinners are disabled, images are
     * left alone and any other ViewGroup is descended into. Leaf views of other types, such as
     * plain TextViews and Buttons, are not changed. Because Spinner is itself a ViewGroup, testing
     * it before the ViewGroup branch disables it as a whole instead of recursing into its
     * children.
     */
    private void disableSubView(ViewGroup v) {
        int count = v.getChildCount();

        for (int i = 0 ; i < count; i++) {
            View view = v.getChildAt(i);

            if (view instanceof ClearEditText) {
                view.setEnabled(false);
            } else if (view instanceof RadioButton) {
                view.setEnabled(false);
            } else if (view instanceof ImageView) {
                // images stay enabled so they can still be tapped
            } else if (view instanceof Spinner) {
                view.setEnabled(false);
            } else if (view instanceof RadioButton) {
                view.setEnabled(false);
            } else if (view instanceof ViewGroup) {
                disableSubView((ViewGroup)view);
            }
        }
    }

    /**
     * These image handlers need machineInfo, so a tap before the response has arrived does
     * nothing; the images show no content until then.
     */
    @Event(R.id.machine_input_ccz)
    private void onCzzClick(View v) {
        if (this.machineInfo == null) {
            return;
        }
        DialogBigImageShow dlg = new DialogBigImageShow(this,
                this.machineInfo.czz_thumb, this.machineInfo.czz);
        dlg.show();
    }

    @Event(R.id.machine_input_jxhgz)
    private void onJxhgzClick(View v) {
        if (this.machineInfo == null) {
            return;
        }
        DialogBigImageShow dlg = new DialogBigImageShow(this,
                this.machineInfo.jxhgz_thumb, this.machineInfo.jxhgz);
        dlg.show();
    }

    @Event(R.id.machine_input_jxmp)
    private void onjxmpClick(View v) {
        if (this.machineInfo == null) {
            return;
        }
        DialogBigImageShow dlg = new DialogBigImageShow(this,
                this.machineInfo.cpmp_thumb, this.machineInfo.cpmp);
        dlg.show();
    }

    @Event(R.id.machine_input_jxzj)
    private void onJxzjClick(View v) {
        if (this.machineInfo == null) {
            return;
        }
        DialogBigImageShow dlg = new DialogBigImageShow(this,
                this.machineInfo.jxzj_thumb, this.machineInfo.jxzj);
        dlg.show();
    }

    /**
     * Requires machineInfo to be set. Empty thumbnails hide their slots in one of two ways: GONE
     * removes the space, while INVISIBLE keeps it so the neighbouring images stay in place.
     */
    private void bindMachineInfo() {
        mCustomName.setText(machineInfo.name);
        mTypeTextView.setText(machineInfo.getType_name());
        mSizeTextView.setText(machineInfo.getSizeDescription());
        x.image().bind(mImgjxmp, this.machineInfo.getCpmp_thumb());
        x.image().bind(mImgjxzj, this.machineInfo.getJxzj_thumb());

        // Set when either the jxhgz or the czz thumbnail exists; if both are empty, the whole
        // sub-image row is removed below.
        boolean is_show_subimage = false;

        if (StringExt.isNullOrEmpty(this.machineInfo.getJxhgz_thumb())) {
            mHgzViewLayout.setVisibility(View.GONE);
            // This is the only place in the class that changes mTmpImgLayout, and it is made
            // invisible only when the jxhgz thumbnail is empty.
            mTmpImgLayout.setVisibility(View.INVISIBLE);
        } else {
            is_show_subimage = true;
            mHgzViewLayout.setVisibility(View.VISIBLE);
            x.image().bind(mImgHgz, this.machineInfo.getJxhgz_thumb());
        }

        x.image().bind(mImgHgz, this.machineInfo.getJxhgz_thumb());

        if (StringExt.isNullOrEmpty(this.machineInfo.getCzz_thumb())) {
            mCzzViewLayout.setVisibility(View.INVISIBLE);
        } else {
            is_show_subimage = true;
            mCzzViewLayout.setVisibility(View.VISIBLE);
            x.image().bind(mImgccz, this.machineInfo.getCzz_thumb());
        }

        // Example: jxhgz empty and czz present gives true, so the row stays, with the jxhgz slot
        // gone and the czz image shown.
        if (!is_show_subimage) {
            mSubImageViewLayout.setVisibility(View.GONE);
        }

        // Same scheme for the three side images. A missing side keeps an invisible slot, and only
        // when all three are empty is the whole block removed.
        boolean is_about_image = false;

        if (!StringExt.isNullOrEmpty(this.machineInfo.getJxbm_thumb())) {
            x.image().bind(mImgjxbm, this.machineInfo.getJxbm_thumb());
            is_about_image = true;
        } else {
            mSide1Layout.setVisibility(View.INVISIBLE);
        }

        if (!StringExt.isNullOrEmpty(this.machineInfo.getJxzcm_thumb())) {
            x.image().bind(mImgjxzcm, this.machineInfo.getJxzcm_thumb());
            is_about_image = true;
        } else {
            mSide2Layout.setVisibility(View.INVISIBLE);
        }

        if (!StringExt.isNullOrEmpty(machineInfo.getJxycm_thumb())) {
            x.image().bind(mImgjxycm, this.machineInfo.getJxycm_thumb());
            is_about_image = true;
        } else {
            mSide3Layout.setVisibility(View.INVISIBLE);
        }

        if (!is_about_image) {
            mOtherSideTotalView.setVisibility(View.GONE);
        }

        mInputBrands.setText(machineInfo.brands);
        mInputModel.setText(machineInfo.model);
        mMachineDesc.setText(machineInfo.description);

        // The test reads getAddress() while the text uses the address field. When the address is
        // empty, the layout is hidden, so the placeholder text set after it is not seen.
        if (!StringExt.isNullOrEmpty(machineInfo.getAddress())) {
            this.setAddressString(machineInfo.address);
        } else {
            mAddressLayout.setVisibility(View.GONE);
            this.setAddressString("没有设置地址");
        }

        // For the OTHER_TYPE type, the sub-image row and the type info are hidden regardless of
        // the visibility chosen above.
        if (machineInfo.type == MachineTypeHelper.OTHER_TYPE) {
            this.mSubImageViewLayout.setVisibility(View.GONE);
            this.mTypeInfoViewLayout.setVisibility(View.GONE);
        }
    }

    @Event(R.id.address_layout)
    private void onAddressClick(View view) {
        Intent intent = new Intent(this, ActivityAddressSearch.class);
        intent.putExtra("ActivityAddressSearch.for_show", forview);

        // Without loaded data, the search screen still opens, with only the for_show flag and no
        // coordinates or address.
        if (this.machineInfo != null) {
            intent.putExtra("ActivityAddressSearch.lat", machineInfo.getLat());
            intent.putExtra("ActivityAddressSearch.lng", machineInfo.getLon());
            intent.putExtra("ActivityAddressSearch.address", machineInfo.getAddress());

            // Because forview is true, a machine with no address only gets a toast and the search
            // screen is not started.
            if (forview) {
                if (StringExt.isNullOrEmpty(machineInfo.getAddress())) {
                    ToastHelper.show(this, "该机械没有设置过地址");
                    return;
                }
            }
        }

        // This class defines no result handler of its own.
        startActivityForResult(intent, ActivityAddressSearch.LOCATION_REQUEST_CODE);
    }
}
