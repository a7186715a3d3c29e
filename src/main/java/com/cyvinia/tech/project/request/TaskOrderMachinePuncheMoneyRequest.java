/*
 * Authenticated request for a need's outing-fee money list; it uses the same path as
 * TaskPuncheMoneyRequest but extends HLLAuthRequest directly.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单-机械-外出费-工作用料
 */

public class TaskOrderMachinePuncheMoneyRequest extends HLLAuthRequest {

    public String needid;

    @Override
    public String getPath() {
        return "gtask/punchemoneylist";
    }
}
