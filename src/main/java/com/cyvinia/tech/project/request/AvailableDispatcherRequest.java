/*
 * Authenticated request for the users a project's charge can be changed to, keyed by projectid.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取可变更的派单员
 */
public class AvailableDispatcherRequest extends HLLAuthRequest {
    public String projectid;

    @Override
    public String getPath() {
        return "need/changecharge/userlist";
    }
}
