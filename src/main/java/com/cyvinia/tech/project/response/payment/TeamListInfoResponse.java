package com.cyvinia.tech.project.response.payment;

import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * List response over TeamMemberInfo items, where getTItemClass returns a raw Class naming
 * TeamMemberInfo.
 */
public class TeamListInfoResponse extends ListResponse<TeamMemberInfo> {
    @Override
    protected Class getTItemClass() {
       return TeamMemberInfo.class;
    }
}
