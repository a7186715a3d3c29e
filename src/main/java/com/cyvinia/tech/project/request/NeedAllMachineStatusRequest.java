/*
 * Authenticated request for a need's machines with their status, with the user id followed by
 * needid as signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取包含机器状态的机器列表
 */
public class NeedAllMachineStatusRequest extends HLLAuthRequest {

    public String needid;

    @Override
    protected String getSignPre() {
        return getUserId() + needid;
    }

    @Override
    public String getPath() {
        return "need/workmachinelist";
    }
}
