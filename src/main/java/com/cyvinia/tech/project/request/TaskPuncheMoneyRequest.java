/*
 * Task request for the outing hours fee list, sent to the same path as
 * TaskOrderMachinePuncheMoneyRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 外出工时费
 */
public class TaskPuncheMoneyRequest extends TaskBaseRequest {
    @Override
    public String getPath() {
        return "gtask/punchemoneylist";
    }
}
