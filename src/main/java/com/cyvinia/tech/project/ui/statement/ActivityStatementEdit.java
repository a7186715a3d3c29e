/*
 * Runs a screen that creates a new settlement statement or edits an existing one, depending on
 * whether the launching intent carries a statement id. On start it sends a detail request, and
 * onSuccess fills the project name, the contract choices and, in edit mode, the statement's
 * details, payments, status icons and which actions are visible. Detail rows and payment records
 * come back from child screens through onActivityResult, which merges them into the two shared
 * lists and recomputes the totals. Save, submit, close and send-for-confirmation each post a
 * request, and onSuccess tells the replies apart by their response type.
 */
package com.cyvinia.tech.project.ui.statement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.ListViewForScrollView;
import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;
import com.cyvinia.tech.project.datamodel.statement.RecordStatementInfo;
import com.cyvinia.tech.project.datamodel.statement.StatementDetailInfo;
import com.cyvinia.tech.project.request.statement.RecordStatementDetailRequest;
import com.cyvinia.tech.project.request.statement.RecordStatementInfoRequest;
import com.cyvinia.tech.project.request.statement.StatementCloseRequest;
import com.cyvinia.tech.project.request.statement.StatementPayConfirmRequest;
import com.cyvinia.tech.project.response.SimpleExResponse;
import com.cyvinia.tech.project.response.SimpleResponse;
import com.cyvinia.tech.project.response.action.SimpleEditResponse;
import com.cyvinia.tech.project.response.statement.RecordStatementDetailResponse;
import com.cyvinia.tech.project.ui.adapter.statement.StatementOrderAdapter;
import com.cyvinia.tech.project.ui.adapter.statement.StatementPaymentAdapter;
import com.cyvinia.tech.project.ui.contract.ActivityContractList;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_statement_info_edit_layout)
public class ActivityStatementEdit extends NetWrapperActivity {
    /**
     * Intent extra keys; the presence of STATEMENT_ID is what switches the screen from new mode
     * into edit mode.
     */
    public static String NEED_ID="ActivityStatementEdit.need_id";
    public static String STATEMENT_ID="ActivityStatementEdit.statement_id";

    /**
     * Request codes for the child screens (102, 103 and 104). PAY_RECORD_DETAIL_ADD_NEW is used
     * both for opening an existing payment and for adding a new one, so onActivityResult handles
     * both through one branch.
     */
    public static int CONTRACT_SELECT_RECODE=102;
    public static int STATEMENT_DETAIL_ADD_RECODE=CONTRACT_SELECT_RECODE+1;
    public static int PAY_RECORD_DETAIL_ADD_NEW=STATEMENT_DETAIL_ADD_RECODE+1;

    @ViewInject(R.id.action_layout)
    private View mActionLayout;
    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;
    @ViewInject(R.id.contract_detail_info_layout)
    private ViewGroup mContractInfoLayout;//合同详情

    @ViewInject(R.id.text_machine_contract)
    private TextView mContractTv;
    @ViewInject(R.id.need_name)
    private TextView mNeedName;//项目名称，合同选择
    @ViewInject(R.id.text_sign_date)
    private TextView mSignDate;//选择服务单日期
    @ViewInject(R.id.statement_list)
    private ListViewForScrollView mStatementList;

    @ViewInject(R.id.statement_money)
    private TextView mStatementMoney;
    @ViewInject(R.id.payment_money)
    private TextView mPaymentMoney;
    @ViewInject(R.id.text_a_name)
    private TextView mAName;
    @ViewInject(R.id.text_b_name)
    private TextView mBName;
    @ViewInject(R.id.btn_close_statement)
    private Button mCloseBtn;

    @ViewInject(R.id.pay_record_list)
    private ListViewForScrollView mPayRecordList;

    @ViewInject(R.id.project_name)
    private TextView mProjectName;
    @ViewInject(R.id.rejected_reason)
    private TextView mRejectReason;

    @ViewInject(R.id.statement_main_status_img)
    private ImageView mMainStatusImg;//订单图标

    @ViewInject(R.id.payment_status_img)
    private ImageView mPayStatusImg;
    @ViewInject(R.id.statement_status_img)
    private ImageView mStatementImg;

    @ViewInject(R.id.new_payment_container)
    private View mNewPayContainer;
    @ViewInject(R.id.new_statement_container)
    private View mNewStatementContainer;
    @ViewInject(R.id.send_action_layout)
    private  View mPaySendViewLayout;
    @ViewInject(R.id.machine_contract_layout)
    private View mMachineSelectViewLayout;

    @ViewInject(R.id.selection_count_text)
    private TextView mSelectText;
    @ViewInject(R.id.btn_selection_all)
    private CheckBox mSelectAllCb;

    /**
     * Stays null in new mode; loadStatementDetailData, doDataSubmit, doCloseRequest and the
     * edit-mode branch of onSuccess all read it.
     */
    private String mNeedId;
    private String mStatementId;
    private ContractSummaryInfo mSelectContract;
    /**
     * Contract choices from the server; null until the first detail response arrives, which
     * onStatementNewClick uses as a "still loading" check.
     */
    private List<ContractSummaryInfo> mDataList;

  /**
   * Backing lists owned by this screen and shared by reference with the two adapters, so every
   * change here must be followed by notifyDataSetChanged on the matching adapter.
   */
  private List<PaymentInfo> mPaymentList = new ArrayList<PaymentInfo>();
  private List<StatementDetailInfo> mStatementData = new ArrayList<StatementDetailInfo>();

  StatementOrderAdapter mAdapter;
  StatementPaymentAdapter mPaymentAdapter;
  private  RecordStatementInfo mRecordDetail;

  /**
   * Kept as a field and reused by every save or submit, so each doDataSubmit call overwrites all
   * of its fields before posting.
   */
  RecordStatementInfoRequest infoRequest = new RecordStatementInfoRequest();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // super.onCreate comes first because the injected views, such as mTitle, are used inside
    // initData.
    super.onCreate(savedInstanceState);

    initData();
  }

  private void initData(){
      Intent intent=getIntent();
      mNeedId=intent.getStringExtra(NEED_ID);
      if(intent.hasExtra(STATEMENT_ID)){
          mStatementId=intent.getStringExtra(STATEMENT_ID);
      }else{
          // The title is only changed in new mode; in edit mode the layout's default text stays.
          mTitle.setText("结算单新增");
      }
     // The request is sent before the adapters exist. bindData notifies mAdapter and
     // mPaymentAdapter, so both must be assigned by the time the response is handled.
     loadStatementDetailData();
     mAdapter=new StatementOrderAdapter(this,mStatementData,mOnItemDelClick);

// 服务订单列表
      mStatementList.setAdapter(mAdapter);

      mPaymentAdapter =new StatementPaymentAdapter(this,mPaymentList,mOnPaymentDelClick);

// 打款记录列表
      mPayRecordList.setAdapter(mPaymentAdapter);
      mPayRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The position indexes mPaymentList directly, which works because the payment
              // adapter was built over this same list.
              PaymentInfo info = mPaymentList.get(position);
              onPayRecordViewClick(info);
          }
      });

      ///选择按钮全选和全不选
      mSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Every payment's selected flag follows the checkbox. Only rows with status 1 or 4
              // are counted, because those are the ones sendForConfirm will actually send. For
              // example, with statuses 1, 3 and 4 and the box checked, the text reads "已选择2条";
              // unchecking always shows 0.
              int count = 0;
              for (PaymentInfo info : mPaymentList) {
                  info.selected = isChecked;
                 if ((info.status==1||info.status==4)&&isChecked) {//选择确认申请中和打款处理保存都是需要发送到结算单方确认
                      count++;
                  }
              }

              mSelectText.setText("已选择" + count + "条");
              mPaymentAdapter.notifyDataSetChanged();
          }
      });
  }

    /**
     * 打款处理
     */
  private void onPayRecordViewClick(PaymentInfo info){
      // The payment is wrapped in a Bundle under PAY_KEY. The result returns with the
      // PAY_RECORD_DETAIL_ADD_NEW code, so an edited record is handled by the same branch as a new
      // one.
      Intent intent = new Intent(this, ActivityPayRecordDetailEdit.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable(ActivityPayRecordDetailEdit.PAY_KEY, info);
      intent.putExtra(ActivityPayRecordDetailEdit.PAY_KEY, bundle);
      startActivityForResult(intent, PAY_RECORD_DETAIL_ADD_NEW);
  }

  private void onPaymentRemove(final PaymentInfo detail){
      new AlertDialog(this).builder().setPositiveButton("删除", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The removal happens only after the user confirms. The paid total is then
              // recomputed from the remaining list, so the label matches what getPaymentDetails
              // would submit.
              mPaymentList.remove(detail);
              mPaymentAdapter.notifyDataSetChanged();
              updatePayedMoney();
          }
      }).setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
      }).setTitle("提示").setMsg("确定删除该条打款记录吗？").show();
  }

  private void onItemRemove(final StatementDetailInfo detail){
      new AlertDialog(this).builder().setPositiveButton("删除", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Removing the last detail row also unlocks contract switching in
              // onContractSelectionSelect, which refuses while any rows exist.
              mStatementData.remove(detail);
              mAdapter.notifyDataSetChanged();
              updateStatementMoney();
          }
      }).setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
      }).setTitle("提示").setMsg("确定删除该条明细吗？").show();
  }

  private View.OnClickListener mOnItemDelClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // The adapter is expected to put the row's StatementDetailInfo in the delete view's tag.
          // A view without a tag is ignored.
          StatementDetailInfo info = (StatementDetailInfo) v.getTag();
          if (info == null) {
              return;
          }
          onItemRemove(info);
      }
  };

    private View.OnClickListener mOnPaymentDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same tag convention as mOnItemDelClick, but carrying a PaymentInfo.
            PaymentInfo info = (PaymentInfo) v.getTag();
            if (info == null) {
                return;
            }
            onPaymentRemove(info);
        }
    };

    /**
     * 加载结算单明细，用户根据结算单ID是否存在进行请求，如果存在加载详情、否则仅仅加载项目相关详情
     */
    private void loadStatementDetailData(){
        // In new mode statement_id is null and only need_id identifies the project. This method is
        // also called again after a payment is sent or linked, to refresh the whole screen.
        RecordStatementDetailRequest request = new RecordStatementDetailRequest();
        request.statement_id = mStatementId;
        request.need_id = mNeedId;
        showLoadingDlg();
        HttpUtil.httpGet(request, this, RecordStatementDetailResponse.class);
    }

  @Event(R.id.release_layout)
  private void onContractSelectionSelect(View v) {
      // Detail rows are created against the chosen contract's id (see onStatementNewClick), so
      // switching contracts is blocked while any rows exist.
      if (mStatementData.size() > 0) {
          ToastHelper.show(this, "请先删除结算单明细后再更改合同信息");
          return;
      }
      Intent intent = new Intent(this, ActivityContractList.class);
      Bundle bundle = new Bundle();
      // The list from the last response is passed to the picker. onActivityResult then looks the
      // returned contract_id up in this same list.
      bundle.putSerializable(ActivityContractList.CONTRACT_LIST, (Serializable) mDataList);
      intent.putExtra(ActivityContractList.CONTRACT_LIST, bundle);
      startActivityForResult(intent, CONTRACT_SELECT_RECODE);

  }
  @Event(R.id.detail_date)
  private void onSignDate(View v) {
      DialogDateTimeSelection dialogDate = new DialogDateTimeSelection(this, MainApplication.getInstance().currentActivity(), 0, false, "请选择合同时间", new DialogDateTimeSelection.IDateTimeSelectionDone() {
          @Override
          public void onSelected(String strDateTime) {
              // The chosen string is stored only in the view's text, which doDataSubmit later
              // reads back as statement_date.
              mSignDate.setText(strDateTime);
          }
      });
      dialogDate.show();
  }

    @Event(R.id.add_statement_detail)
    private void onStatementNewClick(View v) {
        // Both guards are needed: mDataList is set only by the detail response, and the child
        // screen needs a contract id.
        if (mDataList == null) {
            ToastHelper.show(this, "数据加载中，请稍候再试");
            return;
        }
        if (mSelectContract == null) {
            ToastHelper.show(this, "请先选择合同");
            return;
        }
        Intent intent = new Intent(this, ActivityStatementDetailEdit.class);
        intent.putExtra(ActivityStatementDetailEdit.CONTRACT_ID, mSelectContract.contract_id);
        startActivityForResult(intent, STATEMENT_DETAIL_ADD_RECODE);
    }



  @Override
  public boolean onSuccess(ResponseBase responseBase) {
      // If the base class rejects the response, nothing here runs and false is passed on.
      if (!super.onSuccess(responseBase)) {
          return false;
      }
      if (responseBase instanceof RecordStatementDetailResponse) {//结算单信息
          mRecordDetail= ((RecordStatementDetailResponse) responseBase).mDetailInfo;//更新服务单明细和项目状态、后边根据状态修改图标
          mProjectName.setText(mRecordDetail.project_name);
          mNeedName.setText(mRecordDetail.need_name);
          // These fields are filled in both modes. Everything inside the following check runs only
          // when editing an existing statement.
          mDataList = mRecordDetail.contract_list;

          if(!StringExt.isNullOrEmpty(mStatementId)){//如果是新增什么都不要做、仅仅赋值。否则修改界面使其对应状态模式
          //子类列表获取状态
          mRecordDetail.updateSubListStatus();
          // The view-only layout is applied for status 0 or 1. Nothing here ever re-enables
          // editing, so the lock lasts for the rest of this screen's life.
          if(mRecordDetail.status==0||mRecordDetail.status==1){//已确认和待确认，将服务单编辑不可修改
              setForView();
          }

          if(mRecordDetail.status==0){//待申请不能添加打款记录
              mNewPayContainer.setVisibility(View.GONE);
          }
          if(mRecordDetail.status==1){//待确认，根据xml对应操作当前有待发送页面或者待确认页面
              // With status 1, either the send-for-confirmation bar is shown, or the close button
              // is shown only if at least one payment exists.
              if(mRecordDetail.hasPayAction()){
                  mPaySendViewLayout.setVisibility(View.VISIBLE);
              }else{
                  mPaySendViewLayout.setVisibility(View.GONE);
                  if(mRecordDetail.statement_pays!=null&&mRecordDetail.statement_pays.size()>0){//待确认状态、并且有打款记录
                      mCloseBtn.setVisibility(View.VISIBLE);//没有待编辑的才能显示关闭按钮
                  }else{
                      mCloseBtn.setVisibility(View.GONE);
                  }
              }
          }
          //根据关闭状态隐藏或者显示新增打款和关闭按钮
          if(mRecordDetail.close_status==1||mRecordDetail.close_status==2){
              mNewPayContainer.setVisibility(View.GONE);
              mCloseBtn.setVisibility(View.GONE);
          }else if(mRecordDetail.close_status==3){
              mNewPayContainer.setVisibility(View.VISIBLE);
              mCloseBtn.setVisibility(View.VISIBLE);
          }

          bindData();
          }
      }
      // This reply comes from doDataSubmit, for both save and final submit, and the same success
      // text is shown in either case.
      if (responseBase instanceof SimpleResponse) {//网络请求点击确定的结果
          setResult(RESULT_OK);
          ToastHelper.show(this, "结算单添加成功");
          finish();
      }
      if (responseBase instanceof SimpleExResponse) {//关闭结算单返回结果
          setResult(RESULT_OK);
          ToastHelper.show(this, "结算单关闭成功");
          finish();
      }
      // After sending payments for confirmation the screen stays open and reloads, so the payment
      // statuses and action visibility are rebuilt from the server.
      if (responseBase instanceof SimpleEditResponse) {//发送打款记录确认
          setResult(RESULT_OK);
          ToastHelper.show(this, "付款记录发送成功");
          loadStatementDetailData();
      }
      return true;
  }

    /**
     * 数据绑定
     */
  private void bindData() {
      // Called only in edit mode. A null selected contract leaves the contract card in its layout
      // state.
      mSelectContract = mRecordDetail.getSelectedContract();
      if (mSelectContract != null) {//updateContractInfo()方法就是用于更新信息
          updateContractInfo();
      }
      mSignDate.setText(mRecordDetail.statement_date);

      // The lists are cleared and refilled rather than replaced, because the adapters hold
      // references to these same list objects. Unlike the payment list, statement_details is used
      // without a null check.
      mStatementData.clear();
      mStatementData.addAll(mRecordDetail.statement_details);
      mAdapter.notifyDataSetChanged();

      mPaymentList.clear();
      if (mRecordDetail.statement_pays != null) {
          mPaymentList.addAll(mRecordDetail.statement_pays);
      }
      mPaymentAdapter.notifyDataSetChanged();

      updateStatementMoney();
      updatePayedMoney();


      // The reject reason is reset on every bind, so a reload after leaving status 2 doesn't keep
      // stale text. The default icon covers any status other than 0, 1 or 2.
      mRejectReason.setText("");
      mRejectReason.setVisibility(View.GONE);
      int imgRes = R.mipmap.ic_state_status_to_send;
      if (mRecordDetail.status == 0) {
          imgRes = R.mipmap.ic_state_status_to_confirm;
      } else if (mRecordDetail.status == 1) {
          imgRes = R.mipmap.ic_state_status_confirmed;
      } else if (mRecordDetail.status == 2) {
          imgRes = R.mipmap.ic_state_status_reject;
          if (!StringExt.isNullOrEmpty(mRecordDetail.reject_reason)) {
              mRejectReason.setVisibility(View.VISIBLE);
              mRejectReason.setText(mRecordDetail.reject_reason);
          }
      }
      mMainStatusImg.setImageResource(imgRes);
      mMainStatusImg.setVisibility(View.VISIBLE);

  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed child screens leave the current state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

    if (requestCode == CONTRACT_SELECT_RECODE) {
        // The contract is matched by id against mDataList. If no entry matches, the previous
        // selection stays.
        String contractId = data.getStringExtra("contract_id");
        for (ContractSummaryInfo contract : mDataList) {
            if (contract.contract_id.equals(contractId)) {
                mSelectContract = contract;
                updateContractInfo();
                break;
            }
        }
    }else if (requestCode == PAY_RECORD_DETAIL_ADD_NEW) {//打款记录新增
        Bundle bundle = data.getBundleExtra(ActivityPayRecordDetailEdit.KEY);
        PaymentInfo info = (PaymentInfo) bundle.getSerializable(ActivityPayRecordDetailEdit.KEY);
        // A record with neither a payment id nor a statement id exists only locally, so it goes to
        // the top of the list and will be submitted with the statement. A linked record is already
        // on the server, so the screen reloads instead.
        if(StringExt.isNullOrEmpty(info.statement_pay_id)&&StringExt.isNullOrEmpty(info.statement_id)){//新增不带任何关联关系的请求结果。仅仅加载到列表
            mPaymentList.add(0, info);
            mPaymentAdapter.notifyDataSetChanged();
            updatePayedMoney();
        }else{//否则重新加载数据，确保数据最新
            loadStatementDetailData();
        }
    } else if (requestCode == STATEMENT_DETAIL_ADD_RECODE) {

        Bundle bundle = data.getBundleExtra(ActivityStatementDetailEdit.DETAIL_INFO);
        StatementDetailInfo info = (StatementDetailInfo) bundle.getSerializable(ActivityStatementDetailEdit.DETAIL_INFO);
        // New detail rows are appended, and the total is recomputed from the whole list.
        mStatementData.add(info);
        mAdapter.notifyDataSetChanged();
        updateStatementMoney();
    }
}

private void updateContractInfo() {
    // Example: b_name "X" and money 500 show as "X 金额：500".
    mContractTv.setText(mSelectContract.b_name + " 金额："+mSelectContract.money);
    mAName.setText(mSelectContract.a_name);
    mBName.setText(mSelectContract.b_name);
    mContractInfoLayout.setVisibility(View.VISIBLE);
}



/**
 * Both checks run before anything is sent, and a toast explains the first one that fails. type 0
 * saves and type 1 submits finally, as the request comment says. Both callers ignore the boolean
 * result.
 */
private boolean doDataSubmit(int type) {
    if (mSelectContract == null) {
        ToastHelper.show(this, "请先选择合同信息");
        return false;
    }
    if (mStatementData.size() == 0) {
        ToastHelper.show(this, "请至少添加一条结算单明细");
        return false;
    }

    infoRequest.statement_id=mStatementId;
    infoRequest.contract_id = mSelectContract.contract_id;//合同ID
    // The date is taken from the label text, so it is whatever the date dialog or the last bind
    // wrote there.
    infoRequest.statement_date = mSignDate.getText().toString();

    infoRequest.statement_details = getStatementDetails();//结算单明细
    infoRequest.statement_pays=getPaymentDetails();//打款明细，没有时为空
    infoRequest.type=type;//0标识保存添加，1标识最终确认

    showLoadingDlg();
    HttpUtil.httpPost(infoRequest, this, SimpleResponse.class);
    return true;
}

  /**
   * Each detail is turned into a JSON object and the array is serialized. An empty list gives
   * "[]", though doDataSubmit already refuses an empty list.
   */
  private String getStatementDetails() {
      JsonArray array = new JsonArray();
      for (StatementDetailInfo info : mStatementData) {
          array.add(info.toJsonObject());
      }
      Gson gson = new Gson();
      return gson.toJson(array);
  }
    private String getPaymentDetails() {
        // With no payments this returns an empty string rather than "[]".
        if(mPaymentList==null||mPaymentList.size()==0){
            return "";
        }
        JsonArray array = new JsonArray();
        for (PaymentInfo info : mPaymentList) {
            array.add(info.toJsonObject());
        }
        Gson gson = new Gson();
        return gson.toJson(array);
    }
  @Event(R.id.btn_save)
  private void onSaveClick(View v) {
      doDataSubmit(0);
  }

  @Event(R.id.btn_submit)
  private void onFinalClick(View v) {
    doDataSubmit(1);
  }

  private void setForView(){
      // Besides disabling the inputs, the date label's trailing icon is removed, so it no longer
      // looks selectable.
      mSignDate.setEnabled(false);
      mActionLayout.setVisibility(View.GONE);
      mContractInfoLayout.setEnabled(false);
      mSignDate.setCompoundDrawables(null,null,null,null);
      mNewStatementContainer.setVisibility(View.GONE);
  }

  private void setForEdit(){
      // Reverses setForView, including putting back the date icon. setBounds is needed because
      // setCompoundDrawables draws nothing for a drawable without bounds.
      mSignDate.setEnabled(true);
      mActionLayout.setVisibility(View.VISIBLE);
      mContractInfoLayout.setEnabled(true);
      Drawable img_right = getResources().getDrawable(R.mipmap.ic_timer_selection);
      img_right.setBounds(0, 0, img_right.getIntrinsicWidth(), img_right.getIntrinsicHeight());
      mSignDate.setCompoundDrawables(null,null,img_right,null);
      mNewStatementContainer.setVisibility(View.VISIBLE);
  }

    @Event(R.id.add_payment_detail)
    private void onNewPaymentClick(View v){
        Intent intent = new Intent(this, ActivityPayRecordDetailEdit.class);
        // When editing, the statement id is passed so the child screen can link the payment
        // directly; the result then triggers a reload. In new mode no id is sent, and the result
        // is added to the local list.
        if(!StringExt.isNullOrEmpty(mStatementId)){//如果结算单ID不为空，直接进行关联添加，否则添加进行列表展示
            intent.putExtra(ActivityPayRecordDetailEdit.KEY, mStatementId);
        }
        startActivityForResult(intent, PAY_RECORD_DETAIL_ADD_NEW);
    }

    private void updateStatementMoney() {
        // Totals are summed into an int over the current list. For example, details of 300 and 200
        // give "结算金额：500元". An empty list shows 0.
        int money = 0;
        for (StatementDetailInfo detail : mStatementData) {
            money += detail.pay_money;
        }
        mStatementMoney.setText("结算金额："+money+"元");
    }


    private void updatePayedMoney() {
        int money = 0;
        for (PaymentInfo info : mPaymentList) {
            money += info.money;
        }
        mPaymentMoney.setText("打款金额： " + money+"元");
    }
    /**
     * This handler reads mRecordDetail, which is set by the detail response. The button is only
     * made visible from the edit-mode branch of onSuccess.
     */
    @Event(R.id.btn_close_statement)
    private void onCloseClick(View v){//打款金额和没有付款的不能关闭
        if(mRecordDetail.statement_pays==null||mRecordDetail.statement_pays.size()==0){
            ToastHelper.show(this,"没有任何打款记录，暂不能关闭结算单");
            return;
        }else{
            // The payments are checked in list order, and the first one with status 2, 1 or 4
            // stops the close with its own message.
            for(PaymentInfo info:mRecordDetail.statement_pays){
                if(info.status==2){
                    ToastHelper.show(this,"有未确认的打款记录，暂不能关闭结算单");
                    return;
                }else if(info.status==1||info.status==4){
                    ToastHelper.show(this,"有待处理的打款记录，暂不能关闭结算单");
                    return;
                }
            }

            // Both totals are taken from the last server response, not from the local lists, so
            // local edits that were never saved are not counted.
            int statement_money=0;
            int pay_money=0;
            for(StatementDetailInfo info:mRecordDetail.statement_details){
                statement_money+=info.pay_money;
            }
            for(PaymentInfo info:mRecordDetail.statement_pays){
                pay_money+=info.money;
            }
            // If payments cover the statement, for example 500 due and 500 paid, the user is
            // warned that no more payments can be added. If they don't, for example 500 due and
            // 300 paid, the user is warned about the mismatch. Either dialog's confirm button
            // closes the statement.
            if(statement_money<=pay_money){

                showNoPaymentMoreDialog();
            }else{
                showMoneyNotEnoughDialog();
            }

        }

    }

    /**
     * 金额不一致提示弹窗
     */
    private void showMoneyNotEnoughDialog(){
        new AlertDialog(this).builder()
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCloseRequest();
            }
        }).setTitle("提示").setMsg("结算金额和打款不一致，是否确认关闭结算单？").show();
    }

    /**
     * 补充打款明细提示弹窗
     */
    private void showNoPaymentMoreDialog(){
        new AlertDialog(this).builder()
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCloseRequest();
            }
        }).setTitle("提示").setMsg("关闭后不能再添加打款明细，是否确认关闭结算单？").show();
    }

    private void doCloseRequest(){
        StatementCloseRequest request=new StatementCloseRequest();
        // In edit mode mStatementId is set, since the close button is only managed there. The
        // SimpleExResponse reply finishes the screen with RESULT_OK.
        request.statement_id=mStatementId;
        showLoadingDlg();
        HttpUtil.httpPost(request,this, SimpleExResponse.class);
    }

    @Event(R.id.btn_find_confirm)
    private void onFindSendClick(View v){
        sendForConfirm();
    }

    private void sendForConfirm(){

        // Only payments that are both selected and have status 1 or 4 are joined with commas. The
        // separator starts empty, so there is no leading comma. For example, selected ids p1 and
        // p2 give "p1,p2".
        StringBuilder payIds=new StringBuilder();
        String separator="";
        for(PaymentInfo info:mPaymentList){
            if(info.selected&&(info.status==4||info.status==1)){
                payIds.append(separator);
                payIds.append(info.statement_pay_id);
                separator=",";
            }
        }
        // An empty builder means nothing qualified, so no request is sent.
        if(StringExt.isNullOrEmpty(payIds.toString())){
            ToastHelper.show(this,"请至少选择一个付款记录");
            return;
        }
        StatementPayConfirmRequest request=new StatementPayConfirmRequest();
        request.payids=payIds.toString();
        showLoadingDlg();
        HttpUtil.httpPost(request,this, SimpleEditResponse.class);
    }

    @Event(R.id.statement_setial_list)
    private void onStatementDetailTitleClick(View v){
        // The visibility is flipped first, and the arrow icon is then chosen from the new state,
        // so both always agree.
        mStatementList.setVisibility(mStatementList.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        mStatementImg.setImageResource(mStatementList.getVisibility()==View.VISIBLE?R.mipmap.ic_statement_open:R.mipmap.ic_statement_close);
    }
    @Event(R.id.pay_record_layout)
    private void onStatementPayTitleClick(View v){
        // The same toggle as for the detail list, applied to the payment list and its icon.
        mPayRecordList.setVisibility(mPayRecordList.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
        mPayStatusImg.setImageResource(mPayRecordList.getVisibility()==View.VISIBLE?R.mipmap.ic_statement_open:R.mipmap.ic_statement_close);
    }
}
