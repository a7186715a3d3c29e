/*
 * Authenticated need review request carrying needid, a status string and a reason.
 */
package com.cyvinia.tech.project.request;

/**
 * 审核需求
 */
public class CheckNeedRequest extends HLLAuthRequest {
    public String needid;
    public String status;
    public String reason;

    @Override
    public String getPath() {
        return "need/check";
    }
}
