/*
 * Authenticated request for task count statistics of the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 工作任务数量统计
 */
public class TaskNumRequest extends HLLAuthRequest {

    public String needid;

    @Override
    public String getPath() {
        return "gtask/gtasknum";
    }

}
