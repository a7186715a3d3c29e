package com.cyvinia.tech.project.datamodel;

/**
 * One project's loan: the amount used and the amount remaining, and its status.
 */
public class LoanSummaryInfo {
    public String project_name;
    /**
     * The amounts stay strings as received, so no rounding or formatting happens here.
     */
    public String use_money;
    public String money;
    /**
     * 1 for a settled loan; any other value means it is still in use.
     */
    public int status;

    public String getProject_name() {
        return project_name;
    }

    public String getUse_money() {
        return use_money;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Only these two labels are ever returned.
     */
    public String getStatusString() {
        return status == 1 ? "已结清" : "使用中";
    }
}
