/*
 * Authenticated request that cancels the project named by projectid.
 */
package com.cyvinia.tech.project.request;

/**
 * 取消项目
 */
public class ProjectCancelRequest extends HLLAuthRequest {

    public String projectid;


    @Override
    public String getPath() {
        return "project/cancleproject";
    }
}
