/*
 * Task request for the liquidation money list of the need in needid.
 */
package com.cyvinia.tech.project.request;

public class TaskLinquidationMoneyRequest extends TaskBaseRequest {


    @Override
    public String getPath() {
        return "gtask/liquidationmoneylist";
    }
}
