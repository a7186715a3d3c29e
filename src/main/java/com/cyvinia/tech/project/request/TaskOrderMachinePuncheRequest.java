/*
 * Authenticated request for a need's outing list, sent to the same path as TaskPuncheWorkRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单-机械-外出费
 */

public class TaskOrderMachinePuncheRequest extends HLLAuthRequest {

    public String needid;

    @Override
    public String getPath() {
        return "gtask/punchelist";
    }
}
