/*
 * Parses a bill list response into three DriverPayInfo lists: invalid, paid and unpaid. Each list
 * is read with Gson from the m_list array of its own body section. The lists are created only when
 * the call succeeded and a body exists; otherwise they stay null. Sections are read in the order
 * invalid, paid, unpaid.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.renralia.common.commondata.DriverPayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取账单列表

public class ProjectPayListResponse extends ResponseBase{

    public List<DriverPayInfo> unpaidList;
    public List<DriverPayInfo> paidList;
    public List<DriverPayInfo> invalidList;

    @Override
    public ProjectPayListResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);

        if(isSuccess() && jsonObject.has("body")){
            Gson gson = new Gson();
            // The lists are created before the try block, so a parse failure partway through still
            // leaves all three non-null.
            invalidList = new ArrayList<>();
            paidList = new ArrayList<>();
            unpaidList = new ArrayList<>();
            try {
                JSONObject body = jsonObject.getJSONObject("body");
                // A missing section key leaves its list empty. A section that is present but not
                // an object makes getJSONObject throw, and the later sections are then skipped.
                if (body.has("invalid")) {
                    // optJSONArray returns null when m_list is absent; such a section adds no rows.
                    JSONArray invalids = body.getJSONObject("invalid")
                            .optJSONArray("m_list");
                    for (int i = 0; invalids != null && i < invalids.length(); i++) {
                        // Each element is turned back into a string and mapped by Gson; elements
                        // that map to null are dropped.
                        DriverPayInfo invalid = gson.fromJson(
                                invalids.getJSONObject(i).toString(),
                                DriverPayInfo.class);
                        if (null != invalid) {
                            invalidList.add(invalid);
                        }
                    }
                }
                if (body.has("paid")) {
                    JSONArray paids = body.getJSONObject("paid")
                            .optJSONArray("m_list");
                    // Uses the same loop guard as the invalid section, so a missing or non-array
                    // m_list adds nothing.
                    for (int i = 0; paids != null && i < paids.length(); i++) {
                        DriverPayInfo paid = gson.fromJson(paids
                                        .getJSONObject(i).toString(),
                                DriverPayInfo.class);
                        if (null != paid) {
                            paidList.add(paid);
                        }
                    }
                }
                if (body.has("unpaid")) {
                    JSONArray unpaids = body.getJSONObject("unpaid")
                            .optJSONArray("m_list");
                    for (int i = 0; unpaids != null && i < unpaids.length(); i++) {
                        DriverPayInfo unpaid = gson.fromJson(unpaids
                                        .getJSONObject(i).toString(),
                                DriverPayInfo.class);
                        if (null != unpaid) {
                            unpaidList.add(unpaid);
                        }
                    }
                }
            } catch (JSONException e) {
                // Lists filled before the failure keep their entries.
                e.printStackTrace();
            }
        }
        return this;
    }
}
