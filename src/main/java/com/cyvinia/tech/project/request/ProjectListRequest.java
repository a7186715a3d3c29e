/*
 * Authenticated request for a page of projects filtered by status; unless the caller changes them,
 * it asks for status "0" and page 1.
 */
package com.cyvinia.tech.project.request;

public class ProjectListRequest extends HLLAuthRequest {
    public String status = "0";
    public int page = 1;


    @Override
    public String getPath() {
        return "project/projectlist";
    }
}
