/*
 * Reads every entry of body.list into mListInfo as MachineOfferInfo via Gson after base parsing.
 * The list is unpaged and is not merged across replies. mListInfo stays null unless the reply
 * succeeds and has a body key.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.MachineOfferInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedOfferMachineResponse extends ResponseBase {
    public List<MachineOfferInfo> mListInfo;

    @Override
    public NeedOfferMachineResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // A new list on each call replaces earlier results. If list is missing, the
                // exception below leaves this list empty rather than null.
                mListInfo = new ArrayList<MachineOfferInfo>();
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");

                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    MachineOfferInfo info = gson.fromJson(object.toString(), MachineOfferInfo.class);
                    // A null Gson result is skipped, so the list holds only converted entries.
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
