/*
 * Authenticated request that carries a contract_id and names statement/machinelist as its path.
 */
package com.cyvinia.tech.project.datamodel.statement;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class StatementOrdersRequest extends HLLAuthRequest {
    public String contract_id;

    @Override
    public String getPath() {
        return "statement/machinelist";
    }
}
