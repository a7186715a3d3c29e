/*
 * Parses the body's list array into ProjectBasicInfo objects, one per element, with Gson.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.ProjectBasicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfProjectListResponse extends ResponseBase {

    public List<ProjectBasicInfo> mListInfo;

    @Override
    public SelfProjectListResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        // mListInfo stays null unless the call succeeded and a body exists.
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // The list is created before the body is read, so a missing list key still leaves
                // an empty, non-null list.
                mListInfo = new ArrayList<ProjectBasicInfo>();
                JSONObject body = jsonObject.getJSONObject("body");
                // getJSONArray throws if list is missing or not an array; the catch then leaves
                // mListInfo empty.
                JSONArray list = body.getJSONArray("list");
                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    ProjectBasicInfo info = gson.fromJson(object.toString(),
                            ProjectBasicInfo.class);
                    // Elements that Gson maps to null are left out, so the list can be shorter
                    // than the array.
                    if (null != info) {
                        mListInfo.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
