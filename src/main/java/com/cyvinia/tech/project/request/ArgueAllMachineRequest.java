/*
 * Authenticated request for the tender replies of the need in needid; headers and signing prefix
 * come from HLLAuthRequest.
 */
package com.cyvinia.tech.project.request;

/**
 * 机器投标的所有机器
 */
public class ArgueAllMachineRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "tenderhistory/replaylist";
    }
}
