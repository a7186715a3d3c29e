/*
 * Reads one page of OrdersMachineInfo entries from body.list after base parsing, using the
 * inherited paging fields. Unlike the other paged responses here, it offers no merge step, so each
 * instance holds only its own page. mListInfo stays null unless the reply succeeds and has a body
 * key.
 */
package com.cyvinia.tech.project.response;

import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.OrdersMachineInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedOrdersListResponse extends PageListResponse {

    public List<OrdersMachineInfo> mListInfo;

    @Override
    public NeedOrdersListResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // The list is created before the count check, so a reply with count 0 yields an
                // empty list rather than null.
                mListInfo = new ArrayList<OrdersMachineInfo>();
                if (count == 0) {
                    return this;
                }
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");

                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    OrdersMachineInfo info = gson.fromJson(object.toString(), OrdersMachineInfo.class);
                    // A null Gson result is skipped rather than added.
                    if (info != null) {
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
