/*
 * Authenticated request for a machine's tfcd information, selected by machineid.
 */
package com.cyvinia.tech.project.request;

public class TfcdInfoRequest extends HLLAuthRequest {
    public String machineid;

    @Override
    protected String getSignPre() {
        // The user id and machineid are joined directly, the same way as in SingleMachineRequest.
        return getUserId() + machineid;
    }

    @Override
    public String getPath() {
        return "machine/tfcdinfo";
    }
}
