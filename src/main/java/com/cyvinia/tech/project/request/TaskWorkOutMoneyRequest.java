/*
 * Task request for the exit money list of a need.
 */
package com.cyvinia.tech.project.request;

/**
 * 工作统计
 */

public class TaskWorkOutMoneyRequest extends TaskBaseRequest {
    /**
     * This redeclares needid and hides the inherited field of the same name.
     */
    public String needid;

    @Override
    public String getPath() {
        return "gtask/workoutmoneylist";
    }
}
