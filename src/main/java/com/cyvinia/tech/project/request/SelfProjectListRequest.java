/*
 * Authenticated request that lists the current user's own projects; it adds only the endpoint
 * path.
 */
package com.cyvinia.tech.project.request;

/**
 * 我的项目
 */

public class SelfProjectListRequest extends HLLAuthRequest {

    @Override
    public String getPath() {
        return "project/selfprojects";
    }
}
