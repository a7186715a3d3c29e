/*
 * Task request for the list of machines to choose from for a need.
 */
package com.cyvinia.tech.project.request;

public class TaskMachineChoiceRequest extends TaskBaseRequest {


    @Override
    public String getPath() {
        return "gtask/machinelist";
    }
}
