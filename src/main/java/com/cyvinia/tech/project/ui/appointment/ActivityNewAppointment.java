/*
 * Screen for creating or editing a machinery need. It gathers the need and project names, contact
 * name, location, work condition, demand tags, pay type and up to six photos into one
 * NeedInfoSubmitRequest, then posts it. Opened with a need id, it loads that need's detail over
 * HTTP and binds it to the form. Opened with a default type, it starts a fresh shared
 * NeedDetailInfo, restores a saved location or starts a one-shot AMap location, and opens machine
 * selection at once. All HTTP replies come back through onSuccess, which dispatches on the
 * response type. Photos upload one at a time, and submitting waits until every photo reports
 * upload done.
 */
package com.cyvinia.tech.project.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.dialog.multipicview.ImageData;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.solrevik.comlib.android.widget.FlowLayout;
import com.solrevik.comlib.android.widget.HLLAutoCompleteTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.CommonDataHelper;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.HLLConstant;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.NeedMachineInfo;
import com.cyvinia.tech.project.datamodel.NeedTempInfo;
import com.cyvinia.tech.project.datamodel.ProjectBasicInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.datamodel.common.TagInfo;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;
import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.request.NeedInfoDetailRequest;
import com.cyvinia.tech.project.request.NeedInfoSubmitRequest;
import com.cyvinia.tech.project.request.SelfProjectListRequest;
import com.cyvinia.tech.project.response.NeedInfoDetailResponse;
import com.cyvinia.tech.project.response.NeedInfoSubmitResponse;
import com.cyvinia.tech.project.response.SelfProjectListResponse;
import com.cyvinia.tech.project.ui.ActivityMain;
import com.cyvinia.tech.project.ui.amap.ActivityAddressSearch;
import com.cyvinia.tech.project.ui.appointment.dialog.DialogRecordSuccess;
import com.cyvinia.tech.project.ui.dialog.DialogPayTypeSelection;
import com.cyvinia.tech.project.ui.recordmode.ActivityRecordManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.solrevik.comlib.FileUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Location results arrive through onLocationChanged, and picture picks arrive through
 * onMulitPicSelectionDone from the wrapper base class.
 */
@ContentView(R.layout.activity_appointment)
public class ActivityNewAppointment extends PictureSelectionWrapperActivity implements AMapLocationListener {
    /**
     * When an intent carries this extra, the screen runs in edit mode for that need id.
     */
    public final static  String APPOINTMENT_NEED_ID = "ActivityNewAppointment.need_detail_id";
    /**
     * Int extra naming the machine type to preselect; the value 100 means no preselected type.
     */
    public final static  String DEFAULT_TYPE = "ActivityNewAppointment.default_type";
    /**
     * Request code for machine selection; a RESULT_CANCELED reply under this code closes this
     * screen.
     */
    public final static int MACHINE_EDIT = 103;

    /**
     * Name of the JSON draft file under FileUtil.getBaseDir; saveToLocal writes it and
     * localFromLocal reads it.
     */
    private final static String LOCAL_SAVE_FILE_NAME = "activity_new_appointment.local_save_key";

    @ViewInject(R.id.appointment_need_name)
    private ClearEditText mNeedName;

    @ViewInject(R.id.appointment_project_name)
    private HLLAutoCompleteTextView mProjectName;

    @ViewInject(R.id.appointment_address)
    private TextView mAddress;

    @ViewInject(R.id.appointment_publisher_name)
    private EditText mPublisherName;

    @ViewInject(R.id.appointment_condition)
    private EditText mCondition;

    @ViewInject(R.id.appointment_add_img)
    private ImageView mImgAdd;

    @ViewInject(R.id.appointment_img_container)
    private FlowLayout mImgContainer;

    @ViewInject(R.id.appointment_record)
    private Button mRecordBtn;

    @ViewInject(R.id.appointment_balance_internal)
    private TextView mPayType;

    @ViewInject(R.id.tag_container)
    private FlowLayout mTagContainer;

    @ViewInject(R.id.open_close_img)
    private ImageView mOpenCloseImg;

    /**
     * Set either by the DEFAULT_TYPE branch of loadData or by the detail response, and shared as
     * Constant.Current_Edit_Need_Detail_Info; updateRequestMachineInfo reads its machine_info.
     */
    NeedDetailInfo mDetailInfo;
    /**
     * Single request object filled step by step by location, address search, pay type and the form
     * fields, then posted as is by doInfoSubmit.
     */
    NeedInfoSubmitRequest request = new NeedInfoSubmitRequest();

    private List<TagInfo> tagsList = CommonDataHelper.getInstance().getTagList();
    /**
     * Holds one CheckBox per tag, in tagsList order; getDemandInfo and initTagInfo walk it.
     */
    private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
    /**
     * Filled from the project list response and turned into the autocomplete suggestions in
     * bindProjectInfo.
     */
    private List<String> projectName = new ArrayList<String>();

    /**
     * getIsSP tests plain character membership, not a regex, so every character here counts as
     * prohibited, including the brackets and the backslash.
     */
    String limitEx = "[`~!@#$%^&*{}';',\\[\\]/?~！@①#￥%……&‘；。，、？]";

    @Event(R.id.open_close_img)
    private void onOpenCloseClick(View v){
        // Toggles the tag panel and swaps the arrow icon to match the new state.
        if(mTagContainer.getVisibility() == View.VISIBLE){
            mTagContainer.setVisibility(View.GONE);
            mOpenCloseImg.setImageResource(R.mipmap.ic_open_close_arrow_down);
        }else {
            mTagContainer.setVisibility(View.VISIBLE);
            mOpenCloseImg.setImageResource(R.mipmap.ic_open_close_arrow_up);
        }
    }

    @Event(R.id.appointment_edit_machine)
    private void onEditMachineClick(View v){
        // bindOldInfo, the back key and the back button all route through here, so leaving this
        // screen first returns to machine selection.
        Intent intent = new Intent(ActivityNewAppointment.this, ActivityMachineSelection.class);
        startActivityForResult(intent, MACHINE_EDIT);
    }

    /**
     * Returns true when the character appears anywhere in limitEx.
     */
    private boolean getIsSP(char input) {
        if (limitEx.contains("" + input) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a filter for the project name field that removes every limitEx character from each
     * edit.
     */
    private InputFilter getInputFilterProhibitSP() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char sp = source.charAt(i);
                    if (getIsSP(sp)) {
                        // Only the prohibited symbol is dropped, so typing "a@b" in one edit keeps
                        // "ab".
                        continue;
                    } else {
                        stringBuffer.append(sp);
                    }
                }
                // Spans are copied with source offsets even when characters were dropped, so any
                // failure there falls back to the plain text.
                if (source instanceof Spanned) {
                    try {
                        SpannableString sp = new SpannableString(stringBuffer);
                        TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                        return sp;
                    } catch (Exception e) {
                        return stringBuffer;
                    }
                } else {
                    return stringBuffer;
                }
            }
        };

        return filter;
    }

    /**
     * Builds a filter that drops each character getIsEmoji flags, together with the character
     * after it.
     */
    private InputFilter getInputFilterProhibitEmoji() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!getIsEmoji(codePoint)) {
                        stringBuffer.append(codePoint);
                    } else {
                        // Skips the following char as well, so a surrogate pair is removed as a
                        // whole. For example, an emoji stored as a high and a low surrogate drops
                        // both chars.
                        i = i + 1;
                    }
                }
                // Spans are copied by source offsets, so only when nothing was dropped; otherwise
                // the shorter text is returned plain.
                if (source instanceof Spanned && stringBuffer.length() == end - start) {
                    SpannableString sp = new SpannableString(stringBuffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return stringBuffer;
                }
            }
        };
        return emojiFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private static int IMAGE_NUM_PER_LINE = 3;
    private int mImageWidth;
    private int mImageHeight;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Pay type defaults to "1", the first entry of payCount, until old data or the pay type
        // dialog changes it.
        request.pay_type = "1";
        UserInfo userInfo = Constant.userInfo;
        // The publisher name is prefilled from the logged-in user and locked when that user's
        // action is 2.
        if(userInfo != null && !StringExt.isNullOrEmpty(userInfo.getExtName())) {
            mPublisherName.setText(userInfo.getExtName());
            if(userInfo.getAction() == 2)
                mPublisherName.setEnabled(false);
        }

        // Tags must exist before loadData runs, because the detail response later checks boxes
        // from checkBoxList.
        initTags();
        initProjectInfo();

        // The emoji filter runs before the symbol filter, and only the project name field gets
        // either of them.
        InputFilter[] filters = {getInputFilterProhibitEmoji(), getInputFilterProhibitSP()};
        mProjectName.setFilters(filters);

        initImageWidth();
        loadData();
    }

    private void initProjectInfo(){
        // The reply arrives in onSuccess as a SelfProjectListResponse and fills the project name
        // suggestions.
        SelfProjectListRequest request = new SelfProjectListRequest();
        HttpUtil.httpGet(request, this, SelfProjectListResponse.class);
    }

    private void initTags(){
        mTagContainer.setVisibility(View.VISIBLE);
        // Four tags per row: screen width minus 40dp of margins and three 10dp gaps, divided by 4.
        // For example, if dip2px gives 30 and 120 on a 1080px screen, then (1080 - 120 - 90) / 4 =
        // 217px per tag.
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        int padding = SystemUtil.dip2px(this, 10);

        mTagContainer.setVerticalSpacing(padding);
        mTagContainer.setHorizontalSpacing(padding);

        int itemWidth = (screenW - SystemUtil.dip2px(this, 40) - padding * 3)/4;
        int itemHeight = SystemUtil.dip2px(this, 30);

        for (int i=0;i<tagsList.size();i++) {
            CheckBox tag = (CheckBox) getLayoutInflater().inflate(R.layout.tagcheckbox, null);
            tag.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            tag.setText(tagsList.get(i).name);
            checkBoxList.add(tag);
            mTagContainer.addView(tag);
        }
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Requests a single high-accuracy fix with address lookup; the result reaches
     * onLocationChanged.
     */
    private void initLocation(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 地图定位回调监听
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result or a nonzero error code leaves the request location as it was.
        if(amapLocation != null){
            if(amapLocation.getErrorCode() == 0){
                // 定位成功
                amapLocation.getLocationType();//获取当前定位结果来源
                // A successful fix overwrites the request's lat, lon and area and shows the
                // address underlined.
                request.lat = amapLocation.getLatitude();//获取纬度
                request.lon = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                String date = df.format(new Date(amapLocation.getTime()));
                String address = amapLocation.getAddress();
                request.area = address;

                setAddressString(address);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogExt.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    /**
     * Requires Constant.userInfo to be set. The record button stays visible only when sp is "1"
     * and the screen is not in edit mode.
     */
    private void loadData(){
        String sp = Constant.userInfo.sp;
        if(!("1".equals(sp))){
            mRecordBtn.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Edit mode loads the need through HTTP; bindOldInfo later opens machine selection.
        if(intent.hasExtra(APPOINTMENT_NEED_ID)){
            mNeedId = intent.getStringExtra(APPOINTMENT_NEED_ID);
            loadOldData(mNeedId);
            request.needid = mNeedId;
            mRecordBtn.setVisibility(View.GONE);
        }else if(intent.hasExtra(DEFAULT_TYPE)){
            // A new need starts from a fresh shared NeedDetailInfo with an empty machine list,
            // which machine selection then edits.
            Constant.Current_Edit_Need_Detail_Info = new NeedDetailInfo();
            mDetailInfo = Constant.Current_Edit_Need_Detail_Info;
            Constant.Current_Edit_Need_Detail_Info.machine_info = new ArrayList<>();
            localFromLocal();

            int lastType = intent.getIntExtra(DEFAULT_TYPE, 0);
            // Any type other than 100 becomes one summary entry holding that type's default group.
            if(lastType != 100){
                MachineTypeGroup group = MachineTypeHelper.getInstance().getDefaultGroupInfo(lastType);
                OrderMachineSummaryInfo info = new OrderMachineSummaryInfo();
                info.setTypeGroupInfo(group);
                Constant.Current_Edit_Need_Detail_Info.machine_info.add(info);
            }
            Intent machineIntent = new Intent(ActivityNewAppointment.this, ActivityMachineSelection.class);
            startActivityForResult(machineIntent, MACHINE_EDIT);
        }
    }

    /**
     * Restores the last saved location draft, or starts locating when there is neither a draft nor
     * an area yet.
     */
    private void localFromLocal(){
        String oldInfo = FileUtil.getFileContentAsString(FileUtil.getBaseDir(this) + "/" + LOCAL_SAVE_FILE_NAME);
        Gson gson = new Gson();
        mLocalSaveInfo = gson.fromJson(oldInfo, NeedTempInfo.class);
        // With no draft, gson returns null and the method stops after possibly starting location.
        if(mLocalSaveInfo == null){
            if(StringExt.isNullOrEmpty(request.area)) {
                initLocation();
            }
            return;
        }

        // Of the draft, only area, lon and lat are restored here, and only when the request has no
        // area yet.
        if(StringExt.isNullOrEmpty(request.area)){
            request.area = mLocalSaveInfo.area;
            request.lon = mLocalSaveInfo.lon;
            request.lat = mLocalSaveInfo.lat;
            setAddressString(request.area);
        }

        // A draft whose area is empty still triggers a fresh location fix.
        if(StringExt.isNullOrEmpty(request.area)) {
            initLocation();
        }
        ViewTreeObserver vto = mImgContainer.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Records the first pre-draw pass and returns true so drawing goes ahead.
                if(hasMeasured == false){
                    hasMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * Called after a successful submit, so the next new need can reuse this location, pay type,
     * pay content and work condition.
     */
    private void saveToLocal(){
        if(mLocalSaveInfo == null){
            mLocalSaveInfo = new NeedTempInfo();
        }
        mLocalSaveInfo.area = request.area;
        mLocalSaveInfo.lat = request.lat;
        mLocalSaveInfo.lon = request.lon;
        mLocalSaveInfo.pay_type=request.pay_type;
        mLocalSaveInfo.pay_content = request.pay_content;
        mLocalSaveInfo.work_condition = request.work_condition;

        Gson gson = new Gson();
        FileUtil.saveFileToLocal(gson.toJson(mLocalSaveInfo), FileUtil.getBaseDir(this) + "/" + LOCAL_SAVE_FILE_NAME);
    }

    private boolean hasMeasured = false;
    private String mNeedId;

    /**
     * The reply arrives in onSuccess as a NeedInfoDetailResponse, which sets mDetailInfo and calls
     * bindOldInfo.
     */
    private void loadOldData(String needid){
        NeedInfoDetailRequest request = new NeedInfoDetailRequest();
        request.needid = needid;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, NeedInfoDetailResponse.class);
    }

    /**
     * Copies the loaded need into the views and into request, so an unchanged edit resubmits the
     * same location and pay type.
     */
    private void bindOldInfo(){
        //地址信息
        if(!StringExt.isNullOrEmpty(mDetailInfo.area)){
            setAddressString(mDetailInfo.area);
        }

        mCondition.setText(mDetailInfo.work_condition);
        //图片信息
        bindImageInfo();
        request.lon = mDetailInfo.lon;
        request.lat = mDetailInfo.lat;
        request.area = mDetailInfo.area;
        // An empty stored pay type keeps the default "1" and leaves the label as laid out.
        if(!StringExt.isNullOrEmpty(mDetailInfo.pay_type)){
            request.pay_type = mDetailInfo.pay_type;
            bindPayTypeInfo();
        }

        mPublisherName.setText(mDetailInfo.user_name);
        mProjectName.setText(mDetailInfo.project_name);
        mNeedName.setText(mDetailInfo.need_name);
        initTagInfo();
        // Ends by opening machine selection, so editing an existing need starts on the machine
        // screen.
        onEditMachineClick(null);
    }

    /**
     * work_demand is the comma-joined string built by getDemandInfo; a box is checked when its
     * text appears anywhere in that string.
     */
    private void initTagInfo(){
        if(StringExt.isNullOrEmpty(mDetailInfo.work_demand)){
            return;
        }
        for(int i=0;i<checkBoxList.size();i++){
            CheckBox checkBox = checkBoxList.get(i);
            if(mDetailInfo.work_demand.contains(checkBox.getText().toString())){
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Labels indexed by pay_type minus one; the dialog and bindPayTypeInfo both rely on this
     * order.
     */
    private String[]  payCount = {"日结","周结","半月结", "月结","季结", "完工结", "其他"};

    private void bindPayTypeInfo(){
        int typeIndex;
        // An unparsable pay_type is reset to "1" in the request as well as in the label.
        try {
            typeIndex = Integer.valueOf(request.pay_type);
        }catch(Exception e){
            request.pay_type = "1";
            typeIndex = Integer.valueOf(request.pay_type);
        }
        // payCount holds 7 labels, and pay_type is 1-based. Values above 7 are clamped to 7
        // ("其他"), and anything below 1 becomes 1. For example, pay_type "6" displays "完工结".
        if(typeIndex > payCount.length){
            typeIndex = payCount.length;
        }
        if(typeIndex < 1){
            typeIndex = 1;
        }
        mPayType.setText(payCount[typeIndex-1]);
    }

    @Event(R.id.appointment_balance_internal)
    private void onPayTypeViewClick(View v){
        // Stays 0, the first label, when pay_type does not parse. For example, pay_type "3"
        // preselects index 2.
        int selectIndex = 0;
        try{
            selectIndex = Integer.valueOf(request.pay_type) - 1;
        }catch (Exception e){

        }

        DialogPayTypeSelection dlg = new DialogPayTypeSelection(
                ActivityNewAppointment.this,
                new DialogPayTypeSelection.IOnPayTypeSelected() {
                    @Override
                    public void onTypSelected(int index, String item) {
                        // Converts the dialog's 0-based index back to the 1-based pay_type: index
                        // 3 ("月结") stores "4".
                        request.pay_type = "" + (index+1);
                        mPayType.setText(item);
                    }
                },
                payCount,selectIndex
        );
        dlg.show();
    }

    private void setAddressString(String address){
        // Wraps the address in an underline tag so it renders underlined through Html.fromHtml.
        String underlineAddress = "<u>"+ address +"</u>";
        mAddress.setText(Html.fromHtml(underlineAddress));
    }

    private void bindProjectInfo(){
        // With no projects, the adapter gets an empty array and the field shows a hint instead.
        String[] projectNames = new String[0];
        if(projectName != null && projectName.size() > 0){
            projectNames = projectName.toArray(new String[projectName.size()]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_ex_for_dropdown, projectNames);
        mProjectName.setAdapter(adapter);
        if(projectNames.length == 0){
            mProjectName.setHint("请输入项目名称");
        }
    }

    private void bindImageInfo(){
        // Old images come with their server ids, so addThumbImg gets a non-empty imgId.
        List<ImageData> oldImgList = mDetailInfo.getImageListInfo();
        for(ImageData data : oldImgList){
            addThumbImg(data.img_thumb_path, data.img_id);
        }
    }

    private void initImageWidth(){
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        int padding = SystemUtil.dip2px(this, 5);
        // Three thumbnails per row, with a 16:21 height-to-width ratio. For example, if dip2px
        // gives 15 and 120 on a 1080px screen, width = (1080 - 120 - 30) / 3 = 310 and height =
        // 310 * 16 / 21 = 236.
        mImageWidth = (screenW - SystemUtil.dip2px(this, 40) - (IMAGE_NUM_PER_LINE - 1) * padding)/IMAGE_NUM_PER_LINE;
        mImageHeight = mImageWidth * 16 / 21;
        mImgContainer.setHorizontalSpacing(padding);
        mImgContainer.setVerticalSpacing(padding);

        ViewGroup.LayoutParams params = mImgAdd.getLayoutParams();
        params.height = mImageHeight;
        params.width = mImageWidth;
        mImgAdd.setLayoutParams(params);
    }

    /**
     * At most six images; with two shown, the picker may add four.
     */
    private int getFreeNum(){
        return 6 - mImageList.size();
    }

    private void onDelImg(NeedImageInfo info){
        // The image is cancelled even when it is no longer listed, and only a listed image is
        // removed from the view.
        info.cancel();
        if(!mImageList.contains(info)){
            return;
        }
        mImgContainer.removeView(info.getBaseView());
        mImageList.remove(info);
        // After any removal the count is below six, so the add button shows again.
        mImgAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps uploads serial: it does nothing while any image is uploading, otherwise it starts the
     * first image whose zip step is done. Each zip-done and upload-done callback calls it again,
     * which drives the queue forward.
     */
    private void onCheckNextTask(NeedImageInfo info){
        for(NeedImageInfo imgInfo : mImageList){
            if(imgInfo.getStatus() == NeedImageInfo.IMG_STATUS_ON_UPLOADING){
                LogExt.e(TAG, " 有正在上传的");
                //有正在上传的
                return;
            }
        }
        for(NeedImageInfo imgInfo : mImageList){
            if(imgInfo.getStatus() == NeedImageInfo.IMG_STATUS_ZIP_DONE){
                LogExt.e(TAG, "有准备上传的，开始上传");
                imgInfo.startUpload();
                return;
            }
        }
    }

    /**
     * New picks have no server id yet, so they pass an empty one.
     */
    private void addThumbImg(String imgPath){
        addThumbImg(imgPath, "");
    }

    private void addThumbImg(String imgPath, String imgId){
        // Sizes are set statically before construction so the new image view uses the current
        // thumbnail size.
        NeedImageInfo.setHeightAndWidth(mImageWidth, mImageHeight);
        NeedImageInfo needImageInfo = new NeedImageInfo(this, imgPath, imgId,
                new NeedImageInfo.IOnNeedImageInfoInterface() {
                    @Override
                    public void onDelClick(NeedImageInfo deledInfo) {
                        onDelImg(deledInfo);
                    }

                    @Override
                    public void onZipDone(NeedImageInfo completeInfo) {
                        LogExt.e(TAG, "on zip done");
                        onCheckNextTask(completeInfo);
                    }

                    @Override
                    public void onUploadDone(NeedImageInfo uploadInfo) {
                        LogExt.e(TAG, "on upload done: " + uploadInfo.getImgeID());
                        onCheckNextTask(uploadInfo);
                    }
                }
        );
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
        // Inserted at the index equal to the image count, keeping thumbnails in the order they
        // were added.
        mImgContainer.addView(needImageInfo.getBaseView(), mImageList.size(), params);
        needImageInfo.setViewHeight(mImageHeight);
        mImageList.add(needImageInfo);

        // Reaching six images hides the add button; onDelImg shows it again.
        if(mImageList.size() == 6){
            mImgAdd.setVisibility(View.GONE);
        }
    }

    private List<NeedImageInfo> mImageList = new ArrayList<NeedImageInfo>();

    @Event(R.id.appointment_add_img)
    private void onImageAddClick(View v) {
        showPicSelectionDlg(getFreeNum());
    }

    private NeedTempInfo mLocalSaveInfo;

    @Override
    protected void onMulitPicSelectionDone(List<String> pathList) {
        for(String path :pathList){
            LogExt.e(TAG, "name: " + path);
            addThumbImg(path);
        }
    }

    @Event(R.id.appointment_address)
    private void onAddressClick(View v){
        Intent intent = new Intent(ActivityNewAppointment.this, ActivityAddressSearch.class);
        // Passes the current location into address search only when an area is already known.
        if (!StringExt.isNullOrEmpty(request.area)) {
           intent.putExtra("ActivityAddressSearch.lat", request.lat);
           intent.putExtra("ActivityAddressSearch.lng", request.lon);
           intent.putExtra("ActivityAddressSearch.address", request.area);
        }

        startActivityForResult(intent, ActivityAddressSearch.LOCATION_REQUEST_CODE);
    }

    @Event(R.id.appointment_submit)
    private void onSubmitClick(View v){
        doInfoSubmit(false);
    }

    @Event(R.id.appointment_record)
    private void onRecordClick(View v){
        doInfoSubmit(true);
    }

    private boolean mIsRecordMode = false;

    /**
     * The mode is stored so onSuccess can choose the matching success dialog once the post
     * returns.
     */
    private void doInfoSubmit(boolean isRecordMode){
        mIsRecordMode = isRecordMode;

        // Field values must be copied into request before validation, because checkValueValid
        // reads only request.
        bindValueBack();
        if(!checkValueValid()){
            return;
        }

        // Any image not yet in upload-done state blocks the submit with a wait message.
        for(NeedImageInfo imgInfo : mImageList){
            if(imgInfo.getStatus() != NeedImageInfo.IMG_STATUS_UPLOAD_DONE){
                ToastHelper.show(this, "请等待图片上传完毕");
                return;
            }
        }

        String prefix = "";
        // Joins image ids with commas in display order, for example "a1,b2,c3"; with no images the
        // result is an empty string.
        StringBuilder build = new StringBuilder();
        for(NeedImageInfo info : mImageList){
            build.append(prefix);
            prefix = ",";
            build.append(info.getImgeID());
        }
        request.needImg_array = build.toString();

        updateRequestMachineInfo();

        showLoadingDlg();
        request.setIsSpModel(isRecordMode);
        HttpUtil.httpPost(request, this, NeedInfoSubmitResponse.class);
    }

    /**
     * mDetailInfo must already be set; every machine entry becomes one element of a JSON array
     * string.
     */
    private void updateRequestMachineInfo(){
        JsonArray objArray = new JsonArray();
        for(int i=0;i<mDetailInfo.machine_info.size();i++){
            NeedMachineInfo machine = mDetailInfo.machine_info.get(i);
            objArray.add(machine.getJsonObject());
        }
        Gson gson = new Gson();
        request.machine_info = gson.toJson(objArray);
    }

    /**
     * Checks run in a fixed order, and only the first failing field is reported. A lat or lon of
     * exactly 0 counts as no location, and either a work condition or at least one demand tag is
     * enough.
     */
    private boolean checkValueValid(){
        if(StringExt.isNullOrEmpty(request.project_name)){
            ToastHelper.show(this, "请输入项目名称");
            return false;
        }
        if(StringExt.isNullOrEmpty(request.contact_name)){
            ToastHelper.show(this, "请输入联系人名字");
            return false;
        }
        if(StringExt.isNullOrEmpty(request.need_name)){
            ToastHelper.show(this, "请输入需求名称");
            return false;
        }
        if(StringExt.isNullOrEmpty(request.area)
                || request.lat == 0 || request.lon == 0){
            ToastHelper.show(this, "施工地点不能为空");
            return false;
        }
        if(StringExt.isNullOrEmpty(request.work_condition) && StringExt.isNullOrEmpty(request.work_demand)){
            ToastHelper.show(this, "请输入施工内容/要求");
            return false;
        }
        return true;
    }

    private void showSubmitSuccessDialog(int status){
        String content = "您的机械需求已发布成功";
        String title = "发布成功";
        // Status 0 means the submission awaits review; any other value means the need is
        // published.
        if(0 == status){
            content = "轰隆隆平台正在审核您提交的工程，审核通过后即可发布，请耐心等待。";
            title = "提交成功";
        }

        AlertDialog dlg = new AlertDialog(ActivityNewAppointment.this);
        dlg.builder().setTitle(title)
                .setMsg(content)
                .setPositiveButton("前往查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the main screen's requirement tab, clearing activities above
                        // it.
                        Intent intent = new Intent(ActivityNewAppointment.this, ActivityMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("ActivityMain.init_type_key", ActivityMain.REQUIREMENT_ID);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        ActivityNewAppointment.this.setResult(RESULT_OK, intent);
                        startActivity(intent);
                    }
                }).setCancelable(false)
                .setTouchOutSideCancelable(false);

        // Only a new need, one without mNeedId, gets the second button that just closes this
        // screen.
        if(StringExt.isNullOrEmpty(mNeedId))//不是更新
            dlg.setNegativeButton("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNewAppointment.this.finish();;
                }
            });
        dlg.show();
    }

    @Override
    public boolean onSuccess(ResponseBase responseBase){
        // When the base class rejects the response, nothing here runs and false is passed on.
        if(!super.onSuccess(responseBase)){
            return false;
        }

        if(responseBase instanceof SelfProjectListResponse){
            SelfProjectListResponse res = (SelfProjectListResponse)responseBase;
            if(res != null && res.mListInfo != null && res.mListInfo.size() > 0){
                for(ProjectBasicInfo basic : res.mListInfo){
                    projectName.add(basic.name);
                }
            }
            bindProjectInfo();

        }
        if(responseBase instanceof NeedInfoSubmitResponse){
            NeedInfoSubmitResponse subRes = (NeedInfoSubmitResponse)responseBase;
            LogExt.e(TAG, "" + subRes.status);

            // Record mode shows the record dialog with the new need id; otherwise the dialog
            // depends on the returned status.
            if(!mIsRecordMode){
                showSubmitSuccessDialog(subRes.status);
            }else{
                showRecordSuccessDialog(subRes.need_id);
            }
            // The draft is saved only after a successful submit response.
            saveToLocal();
        }else if(responseBase instanceof NeedInfoDetailResponse){
            mDetailInfo = ((NeedInfoDetailResponse) responseBase).mDetailInfo;
            Constant.Current_Edit_Need_Detail_Info = mDetailInfo;
            bindOldInfo();
        }
        return true;
    }

    /**
     * The first listener closes this screen and opens the record manager for the new need; the
     * second only closes it.
     */
    private void showRecordSuccessDialog(String need_id) {
        DialogRecordSuccess dlg = new DialogRecordSuccess(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNewAppointment.this.finish();
                gotoRecordManagerPage(need_id);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNewAppointment.this.finish();
            }
        });
        dlg.show();
    }

    private void gotoRecordManagerPage(String need_id) {
        // Passes the names from request, which doInfoSubmit filled before posting.
        Intent intent = new Intent(this, ActivityRecordManager.class);
        intent.putExtra(ActivityRecordManager.NEED_ID, need_id);
        intent.putExtra(ActivityRecordManager.NEED_NAME, request.need_name);
        intent.putExtra(ActivityRecordManager.PROJECT_NAME, request.project_name);
        intent.putExtra(ActivityRecordManager.NEW_TYPE, 1);
        startActivity(intent);
    }

    private void onRuleClick(View v){
        Constant.gotoWebView(this, HLLConstant.NEW_APPOINTMENT_RULE, "轰隆隆招标规则");
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling machine selection ends this screen, which is also the way out after the back
        // key.
        if(requestCode == MACHINE_EDIT && resultCode == RESULT_CANCELED){
            finish();
            return;
        }
        // The request code must match the one used in onAddressClick. Missing coordinate extras
        // become 0, which checkValueValid then rejects.
        if (resultCode == RESULT_OK && requestCode == ActivityAddressSearch.LOCATION_REQUEST_CODE) {
            request.lat = data.getDoubleExtra("ActivityAddressSearch.lat", 0);
            request.lon = data.getDoubleExtra("ActivityAddressSearch.lng", 0);
            request.area = data.getStringExtra("ActivityAddressSearch.address");
            setAddressString(request.area);
        }
    }


    /**
     * Tags are stored as one comma-joined string, not as a list.
     */
    private void bindValueBack() {
        request.project_name = mProjectName.getText().toString();
        request.contact_name = mPublisherName.getText().toString();
        request.need_name = mNeedName.getText().toString();
        request.work_condition = mCondition.getText().toString();

        request.work_demand = getDemandInfo();
    }

    /**
     * Joins checked tag texts in container order. For example, checking the first and third tags
     * gives "A,C", and checking none gives "".
     */
    private String getDemandInfo(){
        StringBuilder buf = new StringBuilder();
        String prefix = "";
        for(int i=0;i<checkBoxList.size();i++) {
            CheckBox tag = checkBoxList.get(i);
            if(tag.isChecked()){
                buf.append(prefix);
                buf.append(tag.getText().toString());
                prefix = ",";
            }
        }
        return buf.toString();
    }

    @Override
    protected boolean onBackKeyDown(){
        onEditMachineClick(null);
        return true;
    }

    @Override
    protected void onBackButtonPress(){
        onEditMachineClick(null);
    }

    /**
     * Flags control chars other than NUL, tab, LF and CR, every surrogate char from 0xD800 to
     * 0xDFFF, and 0xFFFE and 0xFFFF. A char never exceeds 0xFFFF, so the last clause holds for
     * every char.
     */
    public boolean getIsEmoji(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000)
                || (codePoint > 0x10FFFF));
    }

}
