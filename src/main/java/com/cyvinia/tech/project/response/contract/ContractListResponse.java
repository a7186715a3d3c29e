/*
 * List response of ContractSummaryInfo items that also reads need_name and project_name from the
 * same body, after the base list parsing in parserBodyInfo.
 */
package com.cyvinia.tech.project.response.contract;

import com.cyvinia.tech.project.datamodel.contract.ContractSummaryInfo;
import com.cyvinia.tech.project.response.ListResponse;

import org.json.JSONObject;

public class ContractListResponse extends ListResponse<ContractSummaryInfo> {

    public String need_name;
    public String project_name;

    @Override
    protected void parserBodyInfo(JSONObject bodyJbj) {
        super.parserBodyInfo(bodyJbj);
        // optString turns a missing key into an empty string rather than null.
        need_name = bodyJbj.optString("need_name");
        project_name = bodyJbj.optString("project_name");
    }

    @Override
    protected Class<ContractSummaryInfo> getTItemClass() {
        return ContractSummaryInfo.class;
    }
}
