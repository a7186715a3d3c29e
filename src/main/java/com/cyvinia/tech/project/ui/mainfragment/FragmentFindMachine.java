/*
 * Runs the find-machine tab of the main screen. When its view is created, it hides a watermark
 * view and sends GET requests for banners and top news. Every reply comes back through onSuccess,
 * which dispatches on the response class: banners are built by MainBannerManager, and news items
 * fill a ViewFlipper whose clicks open the latest-business page. Tapping a category stores its tag
 * as the appointment type and then opens the new-appointment page or the login screen. An
 * auth-info reply copies its status into the shared Constant.userInfo and picks the next dialog or
 * request.
 */
package com.cyvinia.tech.project.ui.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;
import com.cyvinia.tech.project.datamodel.BannerInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;
import com.cyvinia.tech.project.request.AuthInfoRequest;
import com.cyvinia.tech.project.request.BannerRequest;
import com.cyvinia.tech.project.request.SelfProjectListRequest;
import com.cyvinia.tech.project.request.main.TopNewsRequest;
import com.cyvinia.tech.project.response.AuthInfoResponse;
import com.cyvinia.tech.project.response.BannerResponse;
import com.cyvinia.tech.project.response.SelfProjectListResponse;
import com.cyvinia.tech.project.response.activity.TopNewsResponse;
import com.cyvinia.tech.project.ui.BaseFragment;
import com.cyvinia.tech.project.ui.appointment.ActivityNewAppointment;
import com.cyvinia.tech.project.ui.dialog.DialogForDispatcherProjectSelect;
import com.cyvinia.tech.project.ui.personal.ActivityAuthTypeSelection;
import com.cyvinia.tech.project.ui.personal.ActivityLogin;
import com.cyvinia.tech.project.ui.project.ActivityLatestBusinessInfo;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_find_machine)
public class FragmentFindMachine extends BaseFragment {

    @ViewInject(R.id.banner_container)
    private LinearLayout mBannerContainer;
    @ViewInject(R.id.main_flipper)
    private ViewFlipper mFlipper;

    @ViewInject(R.id.test_print)
    private View mWaterPrint;

    private List<BannerInfo> mBannerList;
    private MainBannerManager bannerManager ;
    /**
     * Category chosen by the last click. It defaults to 0 and is read later by
     * startNewAppointPage, including when that page is opened from the personal choice of the
     * project dialog.
     */
    private int type = 0;
    private List<NewsInfo> mNewsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, because mWaterPrint is used on the next line and the
        // injected views must already be set.
        super.onCreateView(inflater, container, savedInstanceState);
        mWaterPrint.setVisibility(View.GONE);
        // Both requests only send. Each reply is handled separately in onSuccess and binds only
        // its own view.
        loadBanner();
        initFlipper();
        // Returns mRootView, the view built by the base class.
        return mRootView;
    }

    private void initFlipper() {
        //加载
        HttpUtil.httpGet(new TopNewsRequest(),this,TopNewsResponse.class);
    }

    private void loadBanner() {
        HttpUtil.httpGet(new BannerRequest(),this,BannerResponse.class);
    }

    @Event({R.id.digger_layout, R.id.civil_eng_layout,R.id.appointment_layout, R.id.crane_layout, R.id.kyh_layout, R.id.pyanli_layout, R.id.humidifier_layout})
    private void onDiggerClick(View view) {
        // The view tag must hold a decimal integer string; for example, a tag of "3" gives type 3.
        // This local variable shadows the field, which is set in onNewAppointment.
        int type = Integer.valueOf(view.getTag().toString());
        onNewAppointment(type);
    }

    private void onNewAppointment(int type) {
        // A false result from checkLogin ends the flow before the field is written, so type keeps
        // its previous value.
        if(!checkLogin())return;
        this.type = type;
        if(Constant.isLogin()){
            startNewAppointPage();
        }else {
            // The login screen is started for result with the login request code, and the chosen
            // type stays in the field until then.
            startActivityForResult(new Intent(getActivity(), ActivityLogin.class),Constant.REQUEST_LOGIN_CODE);
        }
    }

    private void doProjectListRequest() {
        SelfProjectListRequest request = new SelfProjectListRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, SelfProjectListResponse.class);
    }

    private void onLatestBusiClick(int type) {
        Intent intent = new Intent(getActivity(), ActivityLatestBusinessInfo.class) ;
        intent.putExtra(ActivityLatestBusinessInfo.BUSI_TYPE, type);
        startActivity(intent);
    }

    private void doAuthInfoUpdate() {
        AuthInfoRequest request = new AuthInfoRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, AuthInfoResponse.class);
    }

    private void startNewAppointPage(){
        Intent intent = new Intent(getActivity(), ActivityNewAppointment.class);
        // The type is passed under a string key that the new-appointment activity must read with
        // the same spelling.
        intent.putExtra("ActivityNewAppointment.default_type",type);
        startActivity(intent);
    }

    @Override
    public boolean onSuccess(ResponseBase resp) {
        // When the base class rejects the reply, false is returned and none of the branches below
        // run.
        if (!super.onSuccess(resp))
            return false;

        if (resp instanceof SelfProjectListResponse) {
            // the project list response needs no handling here
        } else if (resp instanceof AuthInfoResponse) {
            // bodyInfo may be null; showAuthConfirm treats null as not authenticated and shows the
            // default prompt.
            showAuthConfirm(((AuthInfoResponse)resp).bodyInfo);
        }else if(resp instanceof BannerResponse){
            mBannerList = ((BannerResponse)resp).mList;
            bindBannerList();
        }else if(resp instanceof  TopNewsResponse){
            mNewsList = ((TopNewsResponse)resp).mList;
            bindNewsList();
        }
        return true;
    }

    private void bindNewsList() {
        // A null or empty list adds no pages and leaves the flipper unstarted and without a click
        // listener.
        if(mNewsList == null || mNewsList.size() == 0 )return;
        for(int i = 0 ; i < mNewsList.size() ; i++){
            // One flipper page is inflated per news item, in list order, and each page fills the
            // flipper.
            View v = getLayoutInflater().inflate(R.layout.flipper_info_layout,null);
            TextView titleView = v.findViewById(R.id.fliper_title);
            titleView.setText(mNewsList.get(i).getTopNewsString(getContext()));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mFlipper.addView(v,params);
        }
        mFlipper.startFlipping();
        mFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The displayed child index is used as the list index. This relies on the
                 // flipper's children matching mNewsList one for one and in the same order.
                 int pos = mFlipper.getDisplayedChild();
                 onLatestBusiClick(mNewsList.get(pos).type);
            }
        });
    }

    private void bindBannerList() {
        // A new manager is created for each banner reply, and its view is appended to the
        // container.
        bannerManager = new MainBannerManager(getActivity(),mBannerList) ;
        View v = bannerManager.bindData();
        mBannerContainer.addView(v);
    }

    private void showAuthSelectionPage(AuthDataInfo authDataInfo, String msg, String posString, String negString){
        AlertDialog dlg = new AlertDialog(getActivity());
        dlg.builder();

        dlg.setTitle("提示")
                .setMsg(msg)
                .setPositiveButton(posString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityAuthTypeSelection.class) ;
                        Bundle bundle = new Bundle();
                        // authDataInfo goes in as a Serializable extra and can be null when the
                        // reply had no body.
                        bundle.putSerializable("ActivityAuthTypeSelection.auth_info",authDataInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(negString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //nothing;
                    }
                })
                .show();
    }

    private void showPersonalProjectOrNoDialog(){
        // Personal users choose here: the with-project choice sends the project list request, and
        // the personal choice opens the new-appointment page with the stored type.
        DialogForDispatcherProjectSelect dlg = new DialogForDispatcherProjectSelect(getActivity(), null, new DialogForDispatcherProjectSelect.DialogForDispatcherProjectSelectInterface() {
            @Override
            public void onWithProject() {
                doProjectListRequest();
            }

            @Override
            public void onPersonal() {
                startNewAppointPage();
            }
        });
        dlg.show();
    }

    private void showAuthConfirm(AuthDataInfo authDataInfo){
        // Constant.userInfo is shared state, and the fields below are written in place so later
        // screens see the new status.
        UserInfo userInfo = Constant.userInfo;
        if(authDataInfo != null){
            userInfo.setAction(authDataInfo.user_action);
            userInfo.setUser_msg(authDataInfo.user_msg);
            userInfo.setRole_action(authDataInfo.role_action);
            userInfo.setRole_msg(authDataInfo.role_msg);
            userInfo.setName(authDataInfo.name);
            // The role id is copied only when the role action succeeded, so a pending or failed
            // role keeps the old id.
            if (authDataInfo.role_action == UserInfo.ROLE_ACTION_SUCCESS) {
                userInfo.setRoleid(authDataInfo.role_id);
            }
        }

        // On success, a personal role level goes through the project/personal dialog, and any
        // other role level requests the project list directly.
        if(authDataInfo != null && authDataInfo.user_action == UserInfo.ACTION_SUCCESS ){
            if(Constant.userInfo.getRoleLevel() == UserInfo.ROLE_PERSONAL){
                showPersonalProjectOrNoDialog();
            }else
                doProjectListRequest();
        }else if(authDataInfo != null && authDataInfo.user_action == UserInfo.ACTION_CHECK ){
            //待验证
            ToastHelper.show(getActivity(),"正在认证中,请耐心等待认证通过后再发需求");
        }else {
            // A null body, or any action other than success, check or failed, gets the default
            // prompt. ACTION_FAILED swaps in the retry message and button label.
            String msg = "认证后才可发布需求";
            String posString = "马上认证";
            if(authDataInfo != null && authDataInfo.user_action == UserInfo.ACTION_FAILED) {
                msg = "个人身份认证失败,是否现在去重新认证?";
                posString = "重新认证";
            }
            showAuthSelectionPage(authDataInfo,msg,posString,"稍后再说");
        }
    }
}
