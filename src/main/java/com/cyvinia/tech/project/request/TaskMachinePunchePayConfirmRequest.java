/*
 * Authenticated request that confirms payment of outing fees for a need. The chosen ids travel in
 * puncheids as one String, not a list, so the array text must be built before it is assigned.
 */
package com.cyvinia.tech.project.request;

/**
 * 确认支付外出费用
 */
public class TaskMachinePunchePayConfirmRequest extends HLLAuthRequest {


    /**
     * ["aa","bb","cc"]
     */
    public String puncheids;
    public String needid;


    @Override
    public String getPath() {
        return "punche/paypunche";
    }
}
