/*
 * Task request for the entry list of a need.
 */
package com.cyvinia.tech.project.request;

public class TaskWorkInRequest extends TaskBaseRequest {
    /**
     * This field hides TaskBaseRequest.needid, so which field gets set depends on the static type
     * of the reference.
     */
    public String needid;


    @Override
    public String getPath() {
        return "gtask/workinlist";
    }
}
