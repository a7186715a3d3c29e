/*
 * Task request for the exit list of a need; it adds only its path.
 */
package com.cyvinia.tech.project.request;

/**
 * 退场
 */

public class TaskWorkOutRequest extends TaskBaseRequest {


    @Override
    public String getPath() {
        return "gtask/workoutlist";
    }
}
