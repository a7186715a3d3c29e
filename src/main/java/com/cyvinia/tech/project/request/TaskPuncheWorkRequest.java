/*
 * Task request for the work outing list of a need.
 */
package com.cyvinia.tech.project.request;

/**
 * 工作外出
 */
public class TaskPuncheWorkRequest extends TaskBaseRequest {
    @Override
    public String getPath() {
        return "gtask/punchelist";
    }
}
