/*
 * Paged request for web/invite/list, sent to the host from Constant.getCommonServiceUri with an
 * empty sign prefix.
 */
package com.cyvinia.tech.project.request.personal;

import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.request.HLLAuthRequest;

public class InviteListRequest extends HLLAuthRequest {

    public int page;

    public InviteListRequest() {
        // Page numbering starts at 1, not 0, for a newly built request.
        page = 1;
    }

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "web/invite/list";
    }

    @Override
    public String getHost() {
        return Constant.getCommonServiceUri();
    }
}
