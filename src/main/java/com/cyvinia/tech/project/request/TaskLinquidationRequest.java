/*
 * Task request for the liquidation list of the need in needid.
 */
package com.cyvinia.tech.project.request;

public class TaskLinquidationRequest extends TaskBaseRequest {
    @Override
    public String getPath() {
        return "gtask/liquidationlist";
    }
}
