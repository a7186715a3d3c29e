/*
 * Request to spstatement/adddetail carrying statement_id and team_detail_ids; only getPath is
 * overridden here.
 */
package com.cyvinia.tech.project.request.payment;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class AppendNewTeamRequest extends HLLAuthRequest {

    public String statement_id;

    public String team_detail_ids;//团队id集合，用逗号分割

    @Override
    public String getPath() {
        return "spstatement/adddetail";
    }
}
