/*
 * Authenticated request for the work log of the order given by orderid.
 */
package com.cyvinia.tech.project.request;

public class SingleMachineWorkLogStatusRequest extends HLLAuthRequest{
    public String orderid;
    @Override
    protected String getSignPre() {
        // The user id and orderid are joined with no separator, so "7" and "A1" give "7A1".
        return getUserId() + orderid;
    }

    @Override
    public String getPath() {
        return "need/worklog";
    }
}
