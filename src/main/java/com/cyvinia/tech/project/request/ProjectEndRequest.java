/*
 * Authenticated request that ends the project named by projectid.
 */
package com.cyvinia.tech.project.request;

/**
 * 项目结束
 */
public class ProjectEndRequest extends HLLAuthRequest {

    public String projectid;


    @Override
    public String getPath() {
        return "project/endproject";
    }
}
