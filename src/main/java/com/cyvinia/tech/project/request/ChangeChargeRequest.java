/*
 * Authenticated request sending project_id and charge_userid to the project changecharge path,
 * with the user id alone as signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 变更项目经理
 */
public class ChangeChargeRequest extends HLLAuthRequest {
    public String charge_userid;
    public String project_id;

    @Override
    public String getPath() {
        return "project/changecharge";
    }
}
