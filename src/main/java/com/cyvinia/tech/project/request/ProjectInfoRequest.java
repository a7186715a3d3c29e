/*
 * Authenticated request for the details of one project, given its projectid.
 */
package com.cyvinia.tech.project.request;

/**
 * 项目详情
 */

public class ProjectInfoRequest extends HLLAuthRequest {

    public String projectid;


    @Override
    public String getPath() {
        return "project/projectinfo";
    }
}
