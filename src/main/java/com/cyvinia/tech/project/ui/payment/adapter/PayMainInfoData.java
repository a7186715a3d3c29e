/*
 * Holds the editable state of a payment form: the chosen need and team, title, month, sign date
 * and totals. setBasicData must come first. It picks the first need and, through updateTeamInfo,
 * that need's first team, and marks each as selectable only when there is more than one option.
 * Later picks by name replace the choice, and setData copies title, dates and team id into a
 * submit request.
 */
package com.cyvinia.tech.project.ui.payment.adapter;

import com.cyvinia.tech.project.datamodel.payment.PayBasicInfo;
import com.cyvinia.tech.project.datamodel.payment.TeamBasicInfo;
import com.cyvinia.tech.project.request.payment.PaymentSubmitRequest;
import com.cyvinia.tech.project.response.payment.PaymentBaseInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class PayMainInfoData {
    public PaymentBaseInfoResponse mBasicData;
    public PayBasicInfo mPayNeedInfo;
    public TeamBasicInfo mPayTeamInfo;
    public boolean mPayNeedCanSelect = true;
    public boolean mPayTeamCanSelect = true;
    public String mPayMonth;
    public String mSignDate;
    public String mPayTitle;
    public int mTotalUser;
    public double mTotalMoney;

    public void setBasicData(PaymentBaseInfoResponse data) {
        mBasicData = data;
        // With no needs, it returns early and updateTeamInfo is skipped. mPayNeedInfo and
        // mPayTeamInfo keep their earlier values, which are null on a fresh object.
        if(mBasicData.mList.size() == 0){
            mPayNeedCanSelect = false;
            return;
        }

        mPayNeedInfo = mBasicData.mList.get(0);
        // For example, two needs make the need choice selectable, and a single need leaves it
        // fixed.
        if(mBasicData.mList.size()>1){
            mPayNeedCanSelect = true;
        }else{
            mPayNeedCanSelect = false;
        }
        updateTeamInfo();
    }

    /**
     * A need with no teams gets an empty team that cannot be changed, so no team of an earlier
     * need stays chosen for it.
     */
    private void updateTeamInfo(){
        if(mPayNeedInfo == null || mPayNeedInfo.team_list == null || mPayNeedInfo.team_list.size() == 0){
            mPayTeamInfo = new TeamBasicInfo();
            mPayTeamCanSelect = false;
            return;
        }

        mPayTeamInfo = mPayNeedInfo.team_list.get(0);
        if(mPayNeedInfo.team_list.size() == 1){
            mPayTeamCanSelect = false;
        }else{
            mPayTeamCanSelect = true;
        }
    }

    public List<String> getNeedList(){
        List<String> result = new ArrayList<>();
        for(PayBasicInfo info : mBasicData.mList){
            result.add(info.need_name);
        }
        return result;
    }

    public List<String> getTeamList(){
        List<String> result = new ArrayList<>();
        for(TeamBasicInfo info : mPayNeedInfo.team_list){
            result.add(info.team_name);
        }
        return result;
    }

    /**
     * Names are compared exactly and the first match wins. An unknown name leaves the current need
     * and team unchanged.
     */
    public void setNewPayNeedInfo(String needName) {
        for(PayBasicInfo info : mBasicData.mList){
            if(info.need_name.equals(needName)){
                mPayNeedInfo = info;
                updateTeamInfo();
                break;
            }
        }
    }

    /**
     * Only the current need's teams are searched. An unmatched name keeps the current team, and
     * mPayTeamCanSelect is not touched here.
     */
    public void setNewTeamInfo(String teamName) {
        for(TeamBasicInfo info : mPayNeedInfo.team_list){
            if(info.team_name.equals(teamName)){
                mPayTeamInfo = info;
                break;
            }
        }
    }

    /**
     * Needs mPayTeamInfo set, so it must follow setBasicData.
     */
    public void setData(PaymentSubmitRequest paymentSubmitRequest) {
        paymentSubmitRequest.name = mPayTitle;
        paymentSubmitRequest.statement_date = mSignDate;
        paymentSubmitRequest.statement_month = mPayMonth;
        paymentSubmitRequest.team_id = mPayTeamInfo.team_id;
    }
}
