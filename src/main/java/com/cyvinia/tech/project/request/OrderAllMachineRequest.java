/*
 * Authenticated request for the machines tendered on the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单投标的所有设备
 */
public class OrderAllMachineRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "tenderhistory/machinelist";
    }
}
