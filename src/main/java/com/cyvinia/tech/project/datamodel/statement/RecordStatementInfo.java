package com.cyvinia.tech.project.datamodel.statement;

import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement with its contracts, detail rows and payments; status drives edit state of the rows.
 */
public class RecordStatementInfo {

    // 项目名称
    public String project_name;

    // 需求名称
    public String need_name;

    // 租赁公司名称
    public String b_name;

    // 工时单日期，格式（yyyy年MM月）
    // 工时单日期没有确定时，为空（创建工时单时需要用户填写）
    public String statement_date;

    //企业名称 非json字段
    public String a_name;

    // 选择合同ID,需要
    public String contract_id;

    // 已建立的合同列表
    public List<ContractSummaryInfo> contract_list = new ArrayList<ContractSummaryInfo>();

    // 工时单子条目List
    public List<StatementDetailInfo> statement_details;

    // 付款信息List
    public List<PaymentInfo> statement_pays = new ArrayList<PaymentInfo>();

    // 工时单状态 参阅statement_status
    public int status;

    // 工时单关闭状态 0正常 1异常
    public int close_status;

    // 驳回原因
    public String reject_reason;

    // 获取当前的合同信息
    public ContractSummaryInfo getSelectedContract() {
        // Throws if any listed contract has a null contract_id; returns null when none matches.
        for (ContractSummaryInfo contract : contract_list) {
            if (contract.contract_id.equals(contract_id)) {
                return contract;
            }
        }
        return null;
    }

    // 非json字段，status改变时需要同步所有子条目的状态
    public void updateSubListStatus() {
        // 状态为1或0时 所有的子条目都不能编辑
        if (status == 1 || status == 0) {
            // Throws when statement_details is null while status is 0 or 1.
            for (StatementDetailInfo statementDetailInfo : statement_details) {
                statementDetailInfo.edit_mode = false;
            }
        }

        // Runs for every status so payments always mirror the current statement status; a
        // statement without a payment list has nothing to update.
        if (statement_pays != null) {
            for (PaymentInfo paymentInfo : statement_pays) {
                paymentInfo.statement_status = status;
            }
        }
    }

    /*
     * 是否有任何付款动作存在
      * */
    public boolean hasPayAction() {
        if (statement_pays == null || statement_pays.size() == 0) {
            return false;
        }

        for (PaymentInfo paymentInfo : statement_pays) {
            // Payment status 1 or 4 counts as a pay action; other values are ignored.
            if (paymentInfo.status == 1 || paymentInfo.status == 4) {
                return true;
            }
        }
        return false;
    }
}
