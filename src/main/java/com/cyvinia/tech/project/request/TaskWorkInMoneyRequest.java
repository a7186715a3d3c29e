/*
 * Task request for the entry money list of a need.
 */
package com.cyvinia.tech.project.request;

public class TaskWorkInMoneyRequest extends TaskBaseRequest {

    /**
     * This declaration hides the needid inherited from TaskBaseRequest, so code that holds a
     * TaskBaseRequest reference writes the other field.
     */
    public String needid;

    @Override
    public String getPath() {
        return "gtask/workinmoneylist";
    }
}
