/*
 * Request to the contract/edit path carrying a contract's editable data as public string fields,
 * the money amount and image field included, with an empty sign prefix.
 */
package com.cyvinia.tech.project.request.contract;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class ContractInfoEditRequest extends HLLAuthRequest {

    public String need_id;

    public String machine_user_id;

    public String a_name;

    public String b_name;

    public String contract_id;

    public String sign_time;

    public String money;

    public String Img_array;

    @Override
    public String getPath() {
        return "contract/edit";
    }

    @Override
    protected String getSignPre() {
        return "";
    }
}
