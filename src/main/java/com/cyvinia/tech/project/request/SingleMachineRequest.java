/*
 * Authenticated request for one machine's information, selected by machineid.
 */
package com.cyvinia.tech.project.request;

public class SingleMachineRequest extends HLLAuthRequest {
    public String machineid;

    @Override
    protected String getSignPre() {
        // The signing prefix is the user id followed by machineid, so a null machineid appends the
        // text "null".
        return getUserId() + machineid;
    }

    @Override
    public String getPath() {
        return "machine/info";
    }
}
