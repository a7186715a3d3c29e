/*
 * Authenticated request by which a project manager approves a project, sending projectid, status
 * and reason.
 */
package com.cyvinia.tech.project.request;

/**
 * 项目管理者同意
 */

public class ProjectCheckRequest extends HLLAuthRequest {


    public String projectid;
    public String status;
    public String reason;

    @Override
    public String getPath() {
        return "project/check";
    }
}
