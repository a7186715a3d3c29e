/*
 * Authenticated request for the completion report list of the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 完成情况
 */

public class TaskOrderMachineReplayRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "gtask/replaylist";
    }
}
