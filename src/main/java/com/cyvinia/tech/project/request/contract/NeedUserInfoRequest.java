/*
 * Request to the contract/toedit path carrying need_id and contract_id strings, with an empty sign
 * prefix returned by getSignPre.
 */
package com.cyvinia.tech.project.request.contract;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class NeedUserInfoRequest extends HLLAuthRequest {

    public String need_id;

    public String contract_id;

    @Override
    public String getPath() {
        return "contract/toedit";
    }

    @Override
    protected String getSignPre() {
        return "";
    }
}
