/*
 * Lets a user create a contract for a need, or view and then edit an existing one, and posts it to
 * the server. onCreate reads the need and contract ids from the intent and requests
 * NeedUserInfoResponse. onSuccess then fills the project and need names and, when a contract id
 * was given, binds the stored fields and images and switches to read-only view mode. The edit
 * button toggles between view mode and edit mode. Picked pictures become NeedImageInfo items in
 * mImageList, which compress and upload one at a time; submit needs a chosen machine user and
 * every image uploaded, posts ContractInfoEditRequest, and closes on SimpleResponse.
 */
package com.cyvinia.tech.project.ui.contract;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.dialog.multipicview.DialogBigImageListShow;
import com.solrevik.comlib.android.dialog.multipicview.ImageData;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.solrevik.comlib.android.widget.FlowLayout;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.contract.NeedUserInfo;
import com.cyvinia.tech.project.request.contract.ContractImageUploadRequest;
import com.cyvinia.tech.project.request.contract.ContractInfoEditRequest;
import com.cyvinia.tech.project.request.contract.NeedUserInfoRequest;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.contract.NeedUserInfoResponse;
import com.cyvinia.tech.project.ui.appointment.NeedImageInfo;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_contract_info_edit_layout)
public class ActivityContractInfoEdit extends PictureSelectionWrapperActivity {

    @ViewInject(R.id.need_name)
    private TextView mNeedName;

    @ViewInject(R.id.project_name)
    private TextView mProjectName;

    @ViewInject(R.id.text_machine_user_name)
    private TextView mUserName;

    @ViewInject(R.id.a_name_input)
    private ClearEditText mANameInput;

    @ViewInject(R.id.b_name_input)
    private ClearEditText mBNameInput;

    @ViewInject(R.id.text_contract_money)
    private ClearEditText mMoney;

    @ViewInject(R.id.text_sign_date)
    private TextView mSignDate;

    @ViewInject(R.id.text_machine_user_name_layout)
    private View mNameClickLayout;

    @ViewInject(R.id.text_sign_date_layout)
    private View mDateClickLayout;

    private ContractInfoEditRequest request;

    /**
     * Intent extra keys; a non-empty contract id selects the view/edit path instead of creating a
     * new contract.
     */
    public static String NEED_ID = "ActivityContractInfoEdit.need_id";

    public static String CONTRACT_ID = "ActivityContractInfoEdit.contract_id";

    /**
     * Request code for ActivityUserSelect, matched again in onActivityResult.
     */
    public static int USER_SELECT_RECODE = 102;

    /**
     * Chosen machine user; it stays null until a pick or a loaded contract sets it, and submit
     * refuses to go on while it is null.
     */
    private NeedUserInfo mSelectedUser;

    /**
     * Set on the first successful base data load; holds the user list for the picker and the
     * stored contract fields.
     */
    private NeedUserInfoResponse mResponse;

    @ViewInject(R.id.contract_img_container)
    private FlowLayout mImgContainer;

    @ViewInject(R.id.contract_img_view_container)
    private FlowLayout mImgViewContainer;

    @ViewInject(R.id.contract_add_img)
    private ImageView mImgAdd;

    private int mImageWidth;

    private int mImageHeight;

    @ViewInject(R.id.btn_edit)
    private Button mEditBtn;

    @ViewInject(R.id.action_layout)
    private ViewGroup mActionLayout;

    private String mNeedId;

    /**
     * Empty rather than null, so the isNullOrEmpty checks read a missing id as a new contract.
     */
    private String mContractId = "";

    /**
     * Upload items, kept in the same order as their thumbnails in mImgContainer; their ids form
     * the submitted image list.
     */
    private List<NeedImageInfo> mImageList = new ArrayList<>();

    /**
     * Upper bound on images; reaching it hides the add button.
     */
    private int MAX_IMG = 4;

    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;

    /**
     * Server images of the loaded contract, shared by the edit thumbnails, the view grid and the
     * big-image dialog.
     */
    List<ImageData> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra(NEED_ID)) {
            mNeedId = intent.getStringExtra(NEED_ID);
        }

        if (intent.hasExtra(CONTRACT_ID)) {
            mContractId = intent.getStringExtra(CONTRACT_ID);
            // Only a non-empty id switches the title and hides the action bar; an empty extra
            // behaves like a new contract.
            if (!StringExt.isNullOrEmpty(mContractId)) {
                mTitle.setText("合同详情");
                mActionLayout.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.VISIBLE);
            }
        }
        loadContractBaseData();
        initImageWidth();
        // Prefills party A with the logged-in user's name from Constant.userInfo.
        mANameInput.setText(Constant.userInfo.getExtName());
    }

    private void loadContractBaseData() {
        NeedUserInfoRequest request = new NeedUserInfoRequest();
        request.need_id = mNeedId;
        request.contract_id = mContractId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, NeedUserInfoResponse.class);
    }

    @Event(R.id.text_machine_user_name_layout)
    private void onMachineUserNameClick(View view) {
        // mResponse is only set after loadContractBaseData succeeds; a tap before then only
        // asks to wait.
        if (mResponse == null) {
            ToastHelper.show(this, "数据加载中，请稍候再试");
            return;
        }
        Intent intent = new Intent(this, ActivityUserSelect.class);
        Bundle bd = new Bundle();
        // The list travels inside a Bundle under RES_KEY, and ActivityUserSelect reads it back
        // with the same key; the cast needs the list to be Serializable.
        bd.putSerializable(ActivityUserSelect.RES_KEY, (Serializable) mResponse.mList);
        intent.putExtra(ActivityUserSelect.RES_KEY, bd);
        startActivityForResult(intent, USER_SELECT_RECODE);
    }

    @Event(R.id.text_sign_date_layout)
    private void onSignDateClick(View view) {
        new DialogDateTimeSelection(
                this,
                MainApplication.getInstance().currentActivity(),
                0,
                false,
                "请选择合同日期",
                new DialogDateTimeSelection.IDateTimeSelectionDone() {
                    @Override
                    public void onSelected(String dateTime) {
                        // The chosen string is kept only as the label text, which submit later
                        // reads back as sign_time.
                        mSignDate.setText(dateTime);
                    }
                }
        ).show();
    }

    /**
     * Read-only mode: disables the fields and their tap targets, shows the plain image grid
     * instead of the editable one, drops the trailing icons and labels the button so that the next
     * tap enters edit mode.
     */
    private void setControlForView() {
        mUserName.setEnabled(false);
        mANameInput.setEnabled(false);
        mBNameInput.setEnabled(false);
        mMoney.setEnabled(false);
        mSignDate.setEnabled(false);

        mNameClickLayout.setEnabled(false);
        mDateClickLayout.setEnabled(false);

        mImgContainer.setVisibility(View.GONE);
        mImgViewContainer.setVisibility(View.VISIBLE);

        mUserName.setCompoundDrawables(null,null,null,null);
        mSignDate.setCompoundDrawables(null,null,null,null);

        mActionLayout.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditBtn.setText("编辑");
    }

    /**
     * Edit mode mirrors setControlForView, restoring the arrow and timer icons with bounds set to
     * their intrinsic size, because setCompoundDrawables draws nothing without bounds. It also
     * relabels the button so that the next tap returns to view mode.
     */
    private void setControlForEdit() {
        mUserName.setEnabled(true);
        mANameInput.setEnabled(true);
        mBNameInput.setEnabled(true);
        mMoney.setEnabled(true);
        mSignDate.setEnabled(true);

        mNameClickLayout.setEnabled(true);
        mDateClickLayout.setEnabled(true);

        mImgContainer.setVisibility(View.VISIBLE);
        mImgViewContainer.setVisibility(View.GONE);

        Drawable right = getResources().getDrawable(R.mipmap.ic_right_arrow);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        mUserName.setCompoundDrawables(null, null, right, null);

        Drawable dateRight = getResources().getDrawable(R.mipmap.ic_timer_selection);
        dateRight.setBounds(0, 0, dateRight.getIntrinsicWidth(), dateRight.getIntrinsicHeight());
        mSignDate.setCompoundDrawables(null, null, dateRight, null);

        mActionLayout.setVisibility(View.VISIBLE);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditBtn.setText("撤销");
    }

    private void initImageWidth() {
        int totalWidth = getWindowManager().getDefaultDisplay().getWidth();
        int total_spacing = SystemUtil.dip2px(this, 5);
        int padding = SystemUtil.dip2px(this, 40);

        // Splits the screen width, less 40dp padding and two 5dp gaps, into three columns with a
        // 21:16 tile; e.g. 1080px at density 3 gives (1080-120-30)/3=310 wide and 310*16/21=236
        // high after integer division.
        mImageWidth = (totalWidth - padding - (IMAGE_NUM_PER_LINE - 1) * total_spacing) / IMAGE_NUM_PER_LINE;
        mImageHeight = (mImageWidth * 16) / 21;

        mImgContainer.setHorizontalSpacing(total_spacing);
        mImgContainer.setVerticalSpacing(total_spacing);

        // The add button takes the same tile size so it lines up with the thumbnails.
        ViewGroup.LayoutParams lp = mImgAdd.getLayoutParams();
        lp.height = mImageHeight;
        lp.width = mImageWidth;
        mImgAdd.setLayoutParams(lp);
    }

    @Event(R.id.contract_add_img)
    private void onImageAddClick(View view) {
        // Asks the picker for only as many pictures as there are free slots.
        showPicSelectionDlg(getFreeNum());
    }

    private void onDelImg(NeedImageInfo info) {
        // Cancels the item's work first, even when it is no longer listed; removal then frees a
        // slot, so the add button reappears.
        info.cancel();
        if (!mImageList.contains(info))
            return;
        mImgContainer.removeView(info.getBaseView());
        mImageList.remove(info);
        mImgAdd.setVisibility(View.VISIBLE);
    }

    private static int IMAGE_NUM_PER_LINE = 3;

    /**
     * Keeps uploads serial: if any item is uploading it waits, otherwise it starts the first item
     * whose compression has finished. It runs after every zip and upload completion, so queued
     * items drain one by one in list order.
     */
    private void onCheckNextTask(NeedImageInfo info) {
        for (NeedImageInfo ni : mImageList) {
            if (ni.getStatus() == NeedImageInfo.IMG_STATUS_ON_UPLOADING) {
                LogExt.e(TAG, " 有正在上传的");
                return;
            }
        }

        for (NeedImageInfo ni : mImageList) {
            if (ni.getStatus() == NeedImageInfo.IMG_STATUS_ZIP_DONE) {
                LogExt.e(TAG, "有准备上传的，开始上传");
                ni.startUpload();
                return;
            }
        }
    }

    private void addThumbImg(String path) {
        // Local picks have no server id yet, so an empty id is passed.
        addThumbImg(path,"");
    }

    private void addThumbImg(String path,String img_id) {
        // Static size setter, applied before each item is built.
        NeedImageInfo.setHeightAndWidth(mImageWidth, mImageHeight);

        NeedImageInfo niInfo = new NeedImageInfo(this, path, img_id, new NeedImageInfo.IOnNeedImageInfoInterface() {
            @Override
            public void onDelClick(NeedImageInfo info) {
                onDelImg(info);
            }

            @Override
            public void onZipDone(NeedImageInfo info) {
                LogExt.e(TAG, "on zip done");
                onCheckNextTask(info);
            }

            @Override
            public void onUploadDone(NeedImageInfo info) {
                LogExt.e(TAG, "on upload done: " + info.getImgeID());
                onCheckNextTask(info);
            }
        },new ContractImageUploadRequest());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
        // Inserting at index mImageList.size() puts the thumbnail after the earlier thumbnails and
        // ahead of any trailing children.
        mImgContainer.addView(niInfo.getBaseView(),mImageList.size(), lp);
        niInfo.setViewHeight(mImageHeight);
        mImageList.add(niInfo);

        // Checked after each add, so the button hides as soon as the fourth image lands.
        if (mImageList.size() == MAX_IMG) {
            mImgAdd.setVisibility(View.GONE);
        }
    }

    private int getFreeNum() {
        // For example, with one image present, 4-1=3 more can be picked.
        return MAX_IMG - mImageList.size();
    }

    @Event(R.id.btn_edit)
    private void onEditClick(View view) {
        // The label set by setControlForEdit marks edit mode, so tapping it returns to view mode;
        // any other label enters edit mode.
        if ("撤销".equals(mEditBtn.getText().toString())) {
            setControlForView();
        } else {
            setControlForEdit();
        }
    }

    @Override
    protected void onMulitPicSelectionDone(List<String> filesFromAlbum) {
        for (String s : filesFromAlbum) {
            LogExt.e(TAG, "name: " + s);
            addThumbImg(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == USER_SELECT_RECODE) {
            // The existing object is reused, so a user from a loaded contract is overwritten in
            // place.
            if (mSelectedUser == null) {
                mSelectedUser = new NeedUserInfo();
            }
            mSelectedUser.user_id = data.getStringExtra("user_id");
            mSelectedUser.user_name = data.getStringExtra("user_name");
            mSelectedUser.user_phone = data.getStringExtra("user_phone");
            bindMachineUserInfo();
            // Party B defaults to the chosen user's name.
            mBNameInput.setText(mSelectedUser.user_name);
        }
    }

    private void bindMachineUserInfo() {
        if (mSelectedUser != null) {
            mUserName.setText(mSelectedUser.user_name + " | " + mSelectedUser.user_phone);
        }
    }

    @Override
    public boolean onSuccess(ResponseBase res) {
        // A false from the base handler stops processing and is passed on.
        if (!super.onSuccess(res))
            return false;

        if (res instanceof NeedUserInfoResponse) {
            mResponse = (NeedUserInfoResponse) res;
            mProjectName.setText(mResponse.project_name);
            mNeedName.setText(mResponse.need_name);
            // Only an existing contract has stored fields to bind; a new one keeps its defaults.
            if (!StringExt.isNullOrEmpty(mContractId)) {
                bindDataForView();
            }
        }
        // Submit is posted with SimpleResponse as its type, so this branch treats the save as
        // done, returns RESULT_OK to the caller and closes.
        if (res instanceof SimpleResponse) {
            setResult(RESULT_OK);
            ToastHelper.show(this, "合同添加成功");
            finish();
        }
        return true;
    }

    private void bindDataForView() {
        mANameInput.setText(mResponse.a_name);
        mBNameInput.setText(mResponse.b_name);
        mMoney.setText(mResponse.money);
        mSignDate.setText(mResponse.sign_time);

        mSelectedUser = mResponse.getSelectedUser();
        imgList  = mResponse.getImageData();
        bindMachineUserInfo();
        // Switches to view mode before the images are bound into both containers.
        setControlForView();
        bindEditImageData();
        bindViewImageData();
    }

    private void bindViewImageData() {
        mImgViewContainer.removeAllViews();
        for (int i = 0; i< imgList.size();i++) {
            ImageData id = imgList.get(i);
            ImageView iv = addViewImg(id.img_thumb_path,id.img_path);
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
            mImgViewContainer.addView(iv,ll);
            // Copies the loop index so that the click opens the big-image dialog at this picture,
            // starting from the tapped view's on-screen rect.
            final int idx = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    new DialogBigImageListShow(MainApplication.getInstance().currentActivity(),imgList, idx, r).show();
                }
            });
        }
    }

    private ImageView addViewImg(String thumb, String realPath) {
        ImageView iv = new ImageView(MainApplication.getInstance().currentActivity());
        // The full-size path rides on the tag while only the thumbnail is loaded, showing the
        // default picture while loading and on failure.
        iv.setTag(realPath);
        ImageOptions op = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.ic_main_machine_default)
                .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        x.image().bind(iv,thumb,op);
        return iv;
    }

    private void bindEditImageData() {
        int chld_count = mImgContainer.getChildCount();
        // Removes every child except the last, clearing old thumbnails while keeping the trailing
        // view.
        if (chld_count > 1) {
            mImgContainer.removeViews(0,chld_count -1);
        }
        // Server images keep their ids so they can be sent again with the contract.
        for (ImageData id:imgList) {
            addThumbImg(id.img_thumb_path,id.img_id);
        }
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        // Checks run in order: machine user, image uploads, then party A, money and sign date;
        // party B may be empty.
        if (mSelectedUser == null) {
            ToastHelper.show(this,"请先选择机械主");
            return;
        }
        if (!checkImageValidStatus()) {
            return;
        }

        request = new ContractInfoEditRequest();
        request.machine_user_id = mSelectedUser.user_id;
        request.a_name = mANameInput.getText().toString().trim();
        request.b_name = mBNameInput.getText().toString().trim();
        request.sign_time = mSignDate.getText().toString();
        request.need_id = mNeedId;
        // A new contract sends no contract id.
        if (!StringExt.isNullOrEmpty(mContractId)) {
            request.contract_id = mContractId;
        }

        request.money = mMoney.getText().toString().trim();

        if (StringExt.isNullOrEmpty(request.a_name)) {
            ToastHelper.show(this,"请输入甲方信息");
            return;
        }
        if (StringExt.isNullOrEmpty(request.money)) {
            ToastHelper.show(this,"请输入合同金额");
            return;
        }
        if (StringExt.isNullOrEmpty(request.sign_time)) {
            ToastHelper.show(this,"请选择合同签订时间");
            return;
        }

        request.Img_array = getImageIds();
        showLoadingDlg();
        HttpUtil.httpPost(request,this, SimpleResponse.class);
    }

    private boolean checkImageValidStatus() {
        for (NeedImageInfo info:mImageList) {
            // Every image must have finished uploading; an empty list passes.
            if (info.getStatus() != NeedImageInfo.IMG_STATUS_UPLOAD_DONE) {
                ToastHelper.show(this,"请等待图片处理完毕");
                return false;
            }
        }
        return true;
    }

    /**
     * Joins upload ids with commas, e.g. ids 7 and 9 give "7,9"; no images give an empty string.
     */
    private String getImageIds() {
        StringBuilder builder = new StringBuilder();
        String spStr = "";
        for (NeedImageInfo info:mImageList) {
            builder.append(spStr);
            builder.append(info.getImgeID());
            spStr = ",";
        }
        return builder.toString();
    }
}
