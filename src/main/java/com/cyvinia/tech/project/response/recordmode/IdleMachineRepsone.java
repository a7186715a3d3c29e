/*
 * Parses an idle-time list response whose items are IdleInfo entries. It then reads truename from
 * the JSON and adds up the machines listed across all items into machine_num.
 */
package com.cyvinia.tech.project.response.recordmode;

import com.cyvinia.tech.project.datamodel.recordmode.IdleInfo;
import com.cyvinia.tech.project.response.ListResponse;

import org.json.JSONObject;

/**
 * 记录空闲时间接口返回
 *
 */
public class IdleMachineRepsone extends ListResponse<IdleInfo> {


    public int action;
    public String chargeuserid;
    public String phone;
    public String pass_machine_num;
    public int machine_num;//设备总数量

    public String truename;

    @Override
    protected void parserBodyInfo(JSONObject json) {
        truename = json.optString("truename");
        // Example: items holding 3 and 2 machines give machine_num 5, and an item with a null
        // machine_list adds nothing.
        for (IdleInfo idleInfo : mList) {
            if (idleInfo.machine_list != null) {
                machine_num += idleInfo.machine_list.size();
            }
        }
    }

    @Override
    protected Class<IdleInfo> getTItemClass() {
        return IdleInfo.class;
    }
}
