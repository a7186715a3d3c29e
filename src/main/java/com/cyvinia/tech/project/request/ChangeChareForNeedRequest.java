/*
 * Authenticated request sending need_id and charge_userid to the need changecharge path.
 */
package com.cyvinia.tech.project.request;

/**
 * 变更派单员
 */
public class ChangeChareForNeedRequest extends HLLAuthRequest {
    public String need_id;
    public String charge_userid;

    @Override
    public String getPath() {
        return "need/changecharge";
    }
}
