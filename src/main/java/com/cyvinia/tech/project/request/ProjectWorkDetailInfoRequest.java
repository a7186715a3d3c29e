/*
 * Authenticated request for the work details of one payment request, identified by payrequest_id.
 */
package com.cyvinia.tech.project.request;

/***
 * 项目工作详情
 */
public class ProjectWorkDetailInfoRequest extends HLLAuthRequest {

    public String payrequest_id;


    @Override
    public String getPath() {
        return "payrequest/info";
    }
}
