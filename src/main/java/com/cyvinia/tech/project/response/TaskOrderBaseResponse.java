/*
 * Reads a task order's detail fields one by one from the response body and builds a
 * total-with-unit text from total and unit_name.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskOrderBaseResponse extends ResponseBase{

    public String name;
    public String content;//备注
    public String user_id;
    public String project_name;
    public String project_id;
    public int offer_type = 0;
    public String start_time;
    public String charge_user_id;
    public int unit;
    public String unit_name;

    public int type_id;
    public int size_id;

    public int total;
    public int num;

    public String work_demand;
    public String work_condition;

    @Override
    public TaskOrderBaseResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // All fields keep their earlier values unless the call succeeded and a body exists.
        if(isSuccess() && jsonObject.has("body")){
            try {
                JSONObject object = jsonObject.getJSONObject("body");
                // optString gives an empty string and optInt gives 0 for a missing key, so a
                // missing field never stops the parse.
                name = object.optString("name");
                // content comes from need_content, not from a key named content.
                content = object.optString("need_content");
                unit = object.optInt("unit");
                unit_name = object.optString("unit_name");
                // project_id comes from need_detail_id.
                project_id = object.optString("need_detail_id");
                project_name = object.optString("project_name");
                charge_user_id = object.optString("charge_user_id");
                start_time = object.optString("start_time");
                type_id = object.optInt("type_id");
                size_id = object.optInt("size_id");
                total = object.optInt("total");
                num = object.optInt("num");
                work_demand = object.optString("work_demand");
                work_condition = object.optString("work_condition");
                // offer_type starts at 0, and a missing key also sets it to 0.
                offer_type = object.optInt("offer_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getWorkTotalDescription(){
        // Example: total 12 and unit_name "m" give "12 m".
        return total + " " + unit_name;
    }
}
