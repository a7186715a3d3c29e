/*
 * Extends the generic list response with a few header fields from the body, and prepares each
 * parsed NeedMachineReplayInfo by calling updateUnitInfo on it.
 */
package com.cyvinia.tech.project.response;

import com.cyvinia.tech.project.datamodel.needmachine.NeedMachineReplayInfo;

import org.json.JSONObject;

public class TaskOrderMachineReplayResponse extends ListResponse<NeedMachineReplayInfo>{

    public String work_demand;
    public String work_condition;
    public String need_id;
    public String need_name;

    @Override
    protected Class<NeedMachineReplayInfo> getTItemClass() {
        return NeedMachineReplayInfo.class;
    }

    @Override
    protected void parserBodyInfo(JSONObject object) {
        // need_id comes from need_detail_id.
        need_id = object.optString("need_detail_id");
        work_condition = object.optString("work_condition");
        work_demand = object.optString("work_demand");
        need_name = object.optString("need_name");

        // updateUnitInfo is called only on the items already in mList when this method runs.
        for (NeedMachineReplayInfo info : mList) {
            info.updateUnitInfo();
        }
    }
}
