/*
 * Request to the contract/list path that carries a single need_id field and returns an empty sign
 * prefix.
 */
package com.cyvinia.tech.project.request.contract;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class ContractListRequest extends HLLAuthRequest {

    public String need_id;

    @Override
    public String getPath() {
        return "contract/list";
    }

    @Override
    protected String getSignPre() {
        return "";
    }
}
