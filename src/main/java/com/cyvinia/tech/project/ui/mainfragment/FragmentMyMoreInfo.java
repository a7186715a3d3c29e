/*
 * Shows the user's profile page: nickname, avatar, verification state and WeChat binding, with
 * taps routed to wallet, settings, payment, invite and verification screens. It reads and writes
 * the shared Constant.userInfo and Constant.authInfo. Every refresh goes through updateAuthInfo,
 * whose answer lands in onSuccess; that stores the new auth data and runs whatever Runnable was
 * parked in afterAuthRunable, either a redraw or a jump into the verification flow. Picking an
 * avatar leads to a compressed upload, and its answer rewrites the saved image URL. A return from
 * a verification screen, a WeChat bind that set WeChatConstant.BINDING, and an unbind each trigger
 * a fresh query and redraw.
 */
package com.cyvinia.tech.project.ui.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.solrevik.comlib.android.widget.CircleImageView;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;
import com.cyvinia.tech.project.datamodel.UserInfo;
import com.cyvinia.tech.project.request.AuthInfoRequest;
import com.cyvinia.tech.project.request.ChangeHeadRequest;
import com.cyvinia.tech.project.request.personal.WeChatUnbindRequest;
import com.cyvinia.tech.project.response.AuthInfoResponse;
import com.cyvinia.tech.project.response.ChangeHeaderResponse;
import com.cyvinia.tech.project.response.action.SimpleDeleteResponse;
import com.cyvinia.tech.project.ui.PicSelectionFragment;
import com.cyvinia.tech.project.ui.payment.ActivityPaymentList;
import com.cyvinia.tech.project.ui.personal.ActivityAuthTypeSelection;
import com.cyvinia.tech.project.ui.personal.ActivityPersonalAuth;
import com.cyvinia.tech.project.ui.settings.ActivityInvitePage;
import com.cyvinia.tech.project.ui.settings.ActivitySetting;
import com.cyvinia.tech.project.ui.wallet.ActivityMainWallet;
import com.cyvinia.tech.project.ui.wallet.wechatpay.WeChatConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_more_info)
public class FragmentMyMoreInfo extends PicSelectionFragment {
    /**
     * Shared by all three verification screens. onActivityResult never checks it and reacts only
     * to RESULT_OK.
     */
    public static final int REQUEST_CODE_AUTH_TYPE = 100;
    @ViewInject(R.id.txt_user_nick)
    private TextView mUserNick;
    @ViewInject(R.id.txt_user_auth_failed_msg)
    private TextView mAuthStatus;
    @ViewInject(R.id.txt_user_auth_name)
    private TextView mAuthTitle;
    @ViewInject(R.id.wechat_bind_status)
    private TextView mBindStatus;
    @ViewInject(R.id.ic_header_img_back)
    private ImageView mHeaderBack;
    @ViewInject(R.id.layout_to_auth)
    private View mAuthView;

    /**
     * One-shot continuation for the next AuthInfoResponse. It is assigned just before each
     * updateAuthInfo call and cleared after it runs. If two queries overlap, the later assignment
     * wins and the first answer to arrive consumes it.
     */
    private Runnable afterAuthRunable = null;

    /**
     * Continuation that redraws the page once fresh auth data is stored.
     */
    private Runnable updateInfo = new Runnable() {
        @Override
        public void run() {
            updatePersonalInfo();
        }
    };
    /**
     * Continuation used when the verification entry is tapped, so routing waits for current server
     * state instead of cached data.
     */
    private Runnable gotoAuthPage = new Runnable() {
        @Override
        public void run() {
            gotoAuthPage();
        }
    };
    @ViewInject(R.id.un_login_view)
    private View mUnLoginView;
    @ViewInject(R.id.logined_view)
    private View mLoginedView;
    @ViewInject(R.id.layout_to_invite)
    private View mInviteLayout;
    @ViewInject(R.id.layout_to_wechat)
    private View mWeChatLayout;
    @ViewInject(R.id.layout_to_admin_code)
    private View mAdminCodeView;
    @ViewInject(R.id.admin_code)
    private TextView mAdminCode;
    @ViewInject(R.id.img_user_head)
    private CircleImageView mHeaderImg;

    /**
     * Local view of Constant.authInfo. It stays null until a query succeeds, or if the shared
     * value is null.
     */
    private AuthDataInfo mInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named in ContentView and injects the annotated views,
        // so the view fields are usable only after this call.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // When logged out, no query is sent: the logged-in block, invite row and WeChat row are
        // hidden, and the placeholder replaces the avatar.
        if(Constant.isLogin()){
            mLoginedView.setVisibility(View.VISIBLE);
            mUnLoginView.setVisibility(View.GONE);
            mWeChatLayout.setVisibility(View.VISIBLE);
            initData();
        }else{
            mLoginedView.setVisibility(View.GONE);
            mUnLoginView.setVisibility(View.VISIBLE);
            mHeaderImg.setVisibility(View.INVISIBLE);
            mHeaderBack.setVisibility(View.VISIBLE);
            mInviteLayout.setVisibility(View.GONE);
            mWeChatLayout.setVisibility(View.GONE);
        }
        return mRootView;
    }

    /**
     * Set only by a tap on the verification entry. It tells onSuccess that an expired token should
     * bring up the login dialog.
     */
    private boolean mFromMenu = false;

    /**
     * Draws at once from cached shared data, then queries the server and redraws through
     * updateInfo when the answer arrives.
     */
    private void initData() {
        mAdminCodeView.setVisibility(View.GONE);
        updatePersonalInfo();

        afterAuthRunable = updateInfo;
        updateAuthInfo();
    }

    private void updatePersonalInfo() {
        if(mAdminCode == null){//页面还没有初始化
            return;
        }
        UserInfo userInfo = Constant.userInfo;
        mInfo = Constant.authInfo;
        // Copies server status into the shared user info so later clicks such as onFaildMsgClick
        // read current values. The role id is copied only when role verification succeeded, so a
        // pending or failed role keeps the earlier id.
        if(mInfo != null) {
            userInfo.setAction(mInfo.user_action);
            userInfo.setUser_msg(mInfo.user_msg);
            userInfo.setRole_action(mInfo.role_action);
            userInfo.setRole_msg(mInfo.role_msg);
            userInfo.setName(mInfo.name);
            userInfo.setSp(mInfo.sp);
            userInfo.setBind_status(mInfo.bind_status);

            if(mInfo.role_action==UserInfo.ROLE_ACTION_SUCCESS){
                userInfo.setRoleid(mInfo.role_id);
            }
        }

        updateHeaderImg();

        // Both labels are hidden first so each branch below shows only its own. The auth entry is
        // made visible in several branches but is hidden only in gotoAuthPage.
        mAuthStatus.setVisibility(View.GONE);
        mAuthTitle.setVisibility(View.GONE);
        mUserNick.setText(userInfo.getExtName());
        mUserNick.setVisibility(View.VISIBLE);
        mWeChatLayout.setVisibility(View.VISIBLE);
        // Only the exact string "0" counts as unbound. Any other value, null included, shows
        // bound.
        mBindStatus.setText("0".equals(userInfo.bind_status) ? "未绑定" : "已绑定");

        String maskPhone = userInfo.getMaskPhone();
        // For example, maskPhone "1**9" gives the title "尚未认证 (1**9)". A null or empty mask adds
        // nothing.
        String postfix = StringExt.isNullOrEmpty(maskPhone) ? "" : " (" + maskPhone + ")";
        // Action values are compared as raw numbers here. Any value other than 0, 1 or 3 falls
        // through to the verified branch.
        if(userInfo.action == 0) {
            //身份未认证，请提交个人信息
            mAuthTitle.setText("尚未认证" + postfix);
            mAuthTitle.setVisibility(View.VISIBLE);
            mAuthView.setVisibility(View.VISIBLE);
        }else if(userInfo.action == 1){
            mAuthTitle.setVisibility(View.VISIBLE);
            mAuthTitle.setText("认证中" + postfix);
        } else if(userInfo.action == 3){
            //认证失败，请重新认证
            mAuthStatus.setText(Html.fromHtml("<u> 认证失败，查看原因 </u>"));
            mAuthStatus.setVisibility(View.VISIBLE);
            mAuthView.setVisibility(View.VISIBLE);
        }else {
            //个人信息验证通过
            mAuthTitle.setText("通过个人认证" + postfix);
            mAuthTitle.setVisibility(View.VISIBLE);
            if(userInfo.role_action == UserInfo.ROLE_ACTION_INIT) {
                mAuthView.setVisibility(View.VISIBLE);
            }else{
                // If role verification has left its initial state but no auth data was fetched,
                // the method returns with only the "verified" title shown.
                if(mInfo == null){
                    return;
                }
                if(userInfo.role_action == UserInfo.ROLE_ACTION_START) {
                    //个人信息验证通过，角色认证信息正在审核，请耐心等待
                    if("b1018fcfb25c43369bab416cfbf4ab98".equals(mInfo.role_id)) {
                        mAuthStatus.setText("企业信息正在审核，请耐心等待");
                    } else if("900c37cb33d146fca2081f0dc49410ed".equals(mInfo.role_id)) {
                        mAuthStatus.setText("请等待企业管理员审核您的项目管理员身份");
                    }
                    mAuthStatus.setVisibility(View.VISIBLE);
                }else if(userInfo.role_action == UserInfo.ROLE_ACTION_FAILED) {
                    //个人信息验证通过，角色认证信息失败
                    if("b1018fcfb25c43369bab416cfbf4ab98".equals(mInfo.role_id)) {
                        mAuthStatus.setText(Html.fromHtml("<u> 企业认证失败，查看原因 </u>"));
                    } else if("900c37cb33d146fca2081f0dc49410ed".equals(mInfo.role_id)) {
                        mAuthStatus.setText(Html.fromHtml("<u> 项目管理员认证失败，查看原因 </u>"));
                    }
                    mAuthStatus.setVisibility(View.VISIBLE);
                    mAuthView.setVisibility(View.VISIBLE);
                }else if(userInfo.getRoleLevel() == UserInfo.ROLE_MANAGER || userInfo.getRoleLevel() == UserInfo.ROLE_PERSONAL) {
                    //个人信息验证通过，角色认证成功，暂不显示
                }else if(userInfo.getRoleLevel() == UserInfo.ROLE_ADMIN && mInfo != null){
                    mAdminCode.setText(mInfo.getCompany_code());
                }
                // Every role outcome reaching this point ends with the admin code row hidden and
                // the title replaced by a fixed label plus the phone postfix.
                mAdminCodeView.setVisibility(View.GONE);
                mAuthTitle.setText("工程主" + postfix);
                mAuthTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This fragment is passed as the callback, so the answer reaches onSuccess, which stores it
     * and runs afterAuthRunable.
     */
    private void updateAuthInfo() {
        AuthInfoRequest request = new AuthInfoRequest();
        showLoadingDlg();
        HttpUtil.httpGet(request, this, AuthInfoResponse.class);
    }

    @Event(R.id.txt_user_auth_failed_msg)
    private void onFaildMsgClick(View view){
        if(!checkLogin()){
            return;
        }
        UserInfo info = Constant.userInfo;
        if(info.getAction() == 3){
            ToastHelper.show(getActivity(), "用户审核失败:" + info.getUser_msg());
        } else if (info.getRole_action() == 2) {
            ToastHelper.show(getActivity(), "审核失败:" + info.getRole_msg());
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.img_user_head)
    private void onHeaderImgClick(View view){
        if(!checkLogin()){
            return;
        }
        // The chosen pictures come back through onPicSelection.
        mContext.showPicSelectionDlg();
    }

    @Event(R.id.un_login_view)
    private void onUnLoginClick(View view){
        gotoActivityLogin();
    }

    @Event(type = View.OnClickListener.class, value = R.id.layout_to_auth)
    private void onAuthInfoClick(View view){
        if(!checkLogin()){
            return;
        }
        // Navigation is deferred until fresh auth data arrives, so gotoAuthPage routes by the
        // server's current state.
        afterAuthRunable = gotoAuthPage;
        mFromMenu = true;
        updateAuthInfo();
    }

    @Event(type = View.OnClickListener.class, value = R.id.layout_to_wallet)
    private void onWalletInfoClick(View view){
        if(!checkLogin()){
            return;
        }
        Intent lIntent = new Intent(getActivity(), ActivityMainWallet.class);
        startActivity(lIntent);
    }

    @Event(R.id.layout_to_setting)
    private void onSettingClick(View view){
        Intent lIntent = new Intent(getActivity(), ActivitySetting.class);
        startActivity(lIntent);
    }

    /**
     * No login check here; when logged out, onCreateView hides this row.
     */
    @Event(R.id.layout_to_invite)
    private void onToInviteClick(View view){
        Intent lIntent = new Intent(mContext, ActivityInvitePage.class);
        startActivity(lIntent);
    }

    @Event(R.id.layout_to_payment)
    private void onPaymentManagerClick(View view){
        if(!checkLogin()){
            return;
        }
        Intent lIntent = new Intent(getActivity(), ActivityPaymentList.class);
        startActivity(lIntent);
    }

    @Event(R.id.layout_to_wechat)
    private void onWeChatClick(View view) {
        // Chooses between offering a bind and offering an unbind from the cached bind_status.
        if("0".equals(Constant.userInfo.bind_status)) {
            new AlertDialog(mContext).builder().setCancelable(true)
                    .setTitle("微信绑定")
                    .setMsg("去绑定微信吗？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("去绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MainApplication.getInstance().getApi().isWXAppInstalled()) {
                        ToastHelper.show(getActivity(), "请先安装微信客户端");
                    } else {
                        // Set before handing off to WeChat so that onResume, on return, queries
                        // and redraws the binding state.
                        WeChatConstant.BINDING = true;
                        SendAuth.Req req = new SendAuth.Req();
                        // Requests the WeChat user-info scope. The state string is sent with the
                        // request and comes back in the WeChat response.
                        req.scope = "snsapi_userinfo";
                        req.state = "hll_proj_wx_login";

                        MainApplication.getInstance().getApi().sendReq(req);
                    }
                }
            }).show();
        }else{
            new AlertDialog(mContext).builder().setCancelable(true)
                    .setTitle("取消绑定")
                    .setMsg("确定取消绑定吗？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBindWeChat();
                }
            }).show();
        }
    }

    @Event(R.id.nick_name)
    private void onNickClick(View view) {}

    /**
     * The answer arrives in onSuccess as a SimpleDeleteResponse.
     */
    private void unBindWeChat() {
        WeChatUnbindRequest request = new WeChatUnbindRequest();
        showLoadingDlg();
        HttpUtil.httpPost(request, this, SimpleDeleteResponse.class);
    }

    private IWXAPI api;

    @Override
    protected void onPicSelection(List<String> picList) {
        // Only the first picked image is used.
        if(picList == null || picList.size() == 0){
            return;
        }
        final String imagePath = picList.get(0);
        // The local file is shown immediately as a preview, and the compress-and-upload step is
        // queued through the xUtils task manager afterwards.
        x.image().bind(mHeaderImg, imagePath);
        x.task().post(new Runnable() {
            @Override
            public void run() {
                submitChanges(imagePath);
            }
        });
    }

    private void submitChanges(String imagePath) {
        showLoadingDlg();
        // Uploads a compressed copy rather than the picked file itself.
        String compressedPath = mContext.getCompressImg(imagePath);
        ChangeHeadRequest mRequest = new ChangeHeadRequest();
        mRequest.mHeaderFile = new File(compressedPath);
        HttpUtil.httpPost(mRequest, this, ChangeHeaderResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // One callback serves three request types, dispatched by response class.
        if(response instanceof AuthInfoResponse){
            // The flag belongs to this one answer, so a later background query never prompts.
            boolean fromMenu = mFromMenu;
            mFromMenu = false;
            // On token expiry it returns before the base handling. The login dialog appears only
            // for menu-triggered queries, and afterAuthRunable stays set for the next answer.
            if(response.result==TOKEN_EXPIRE_RESULT){
                if(fromMenu) {
                    showLoginDialog();
                }
                return false;
            }
            if(!super.onSuccess(response)){
                return false;
            }
            // Stored globally before the continuation runs, so updatePersonalInfo and gotoAuthPage
            // read the new data.
            Constant.authInfo = ((AuthInfoResponse) response).bodyInfo;
            mInfo = Constant.authInfo;
            // Cleared after running so a later, unrelated answer does not repeat the action.
            if(afterAuthRunable != null){
                afterAuthRunable.run();
                afterAuthRunable = null;
            }
        }

        // For every response type, a false result from the base class stops processing before the
        // type-specific handling.
        if(!super.onSuccess(response)){
            return false;
        }

        if(response instanceof ChangeHeaderResponse){
            ChangeHeaderResponse mResp = (ChangeHeaderResponse)response;
            // Saves the new URL first, then redraws the avatar from it.
            Constant.userInfo.setImg_url(mResp.img_url);
            Constant.userInfo.saveUserInfo();
            updateHeaderImg();
        }

        if (response instanceof SimpleDeleteResponse) {
            ToastHelper.show(getActivity(), "解绑成功");
            // The label changes at once, then a fresh query through updateInfo reloads bind_status
            // into the shared user info.
            mBindStatus.setText("未绑定");

            afterAuthRunable = updateInfo;
            updateAuthInfo();
        }
        return true;
    }

    private void gotoAuthPage() {
        // Routing follows personal auth first, then role auth. No data or status 0 goes to type
        // selection; status 1 or 3 ends the check before role_action is read.
        if(mInfo==null || mInfo.user_action==UserInfo.ACTION_INIT) {//认证类型选择
            gotoTypeSelectionPage();
        }else if(mInfo.user_action==UserInfo.ACTION_CHECK){//个人认证
            gotoSeperatePage();
        }else if(mInfo.user_action==UserInfo.ACTION_FAILED) {//个人认证失败，重新认证
            gotoTypeSelectionPage();
        }else if(mInfo.role_action==UserInfo.ROLE_ACTION_INIT) {//角色认证
            gotoTypePageWithAuthInfo();
        }else if(mInfo.role_action==UserInfo.ROLE_ACTION_START) {//进入企业或项目管理员审批行为
            gotoSeperatePage();
        }else if(mInfo.role_action==UserInfo.ROLE_ACTION_FAILED) {//企业或项目管理员审批结果
            gotoTypePageWithAuthInfo();
        }else if(mInfo.role_action==UserInfo.ROLE_ACTION_SUCCESS) {
            //只有该角色仍显示认证页面，其余隐藏认证入口
            if(mInfo.role_id.equals("90d9008b1f0142f6be1b1cbb4e9c2207")){
                gotoTypePageWithAuthInfo();
            }else {
                mAuthView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each verification screen uses the same request code, and the result is handled in
     * onActivityResult.
     */
    private void gotoTypeSelectionPage() {
        Intent lIntent = new Intent(getActivity(), ActivityAuthTypeSelection.class);
        startActivityForResult(lIntent, REQUEST_CODE_AUTH_TYPE);
    }

    private void gotoSeperatePage() {
        Intent lIntent = new Intent(getActivity(), ActivityPersonalAuth.class);
        startActivityForResult(lIntent, REQUEST_CODE_AUTH_TYPE);
    }

    private void gotoTypePageWithAuthInfo() {
        Intent lIntent = new Intent(getActivity(), ActivityAuthTypeSelection.class);
        // mInfo is non-null here, because this method is reached only after the null check in
        // gotoAuthPage has failed.
        lIntent.putExtra(ActivityAuthTypeSelection.AUTH_INFO, mInfo);
        startActivityForResult(lIntent, REQUEST_CODE_AUTH_TYPE);
    }

    private void updateHeaderImg() {
        // Swaps the placeholder for the avatar view. Both the loading and the failure drawable are
        // the placeholder, so an empty or broken URL still shows it.
        mHeaderBack.setVisibility(View.INVISIBLE);
        mHeaderImg.setVisibility(View.VISIBLE);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_header_img_back)
                .setFailureDrawableId(R.mipmap.ic_header_img_back)
                .build();
        x.image().bind(mHeaderImg, Constant.userInfo.img_url, imageOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result switches to the logged-in block and requeries. The invite row and header
        // visibility set while logged out are left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            mUnLoginView.setVisibility(View.GONE);
            mLoginedView.setVisibility(View.VISIBLE);

            afterAuthRunable = updateInfo;
            updateAuthInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries only when a WeChat bind was started. The flag is cleared after the query is
        // sent, so later resumes skip it.
        if(!WeChatConstant.BINDING) {
            return;
        }

        afterAuthRunable = updateInfo;
        updateAuthInfo();
        WeChatConstant.BINDING = false;
    }
}
