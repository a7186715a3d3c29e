/*
 * Reads shared lookup data from a successful reply's "body". The "need_tags" array becomes TagInfo
 * objects, the "type_nums" array becomes MachineTypeInfo objects, and "hot_words" becomes a plain
 * string. Each array is parsed in its own try block. A JSON error in one array keeps the items
 * already added to it and does not stop the other array or the hot words from being read.
 */
package com.cyvinia.tech.project.response.common;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.common.MachineTypeInfo;
import com.cyvinia.tech.project.datamodel.common.TagInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDataResponse extends ResponseBase {


    public List<TagInfo> mTagList = new ArrayList<>();
    public List<MachineTypeInfo> mTypeList = new ArrayList<>();
    public String mHotKeys;

    @Override
    public ResponseBase parsorData(JSONObject data) {
        super.parsorData(data);
        if (isSuccess() && data.has("body")) {
            // A single Gson instance from createGson is reused for both arrays.
            Gson gson = createGson();
            JSONObject body = data.optJSONObject("body");
            if (body.has("need_tags")) {
                try {
                    JSONArray needs = body.getJSONArray("need_tags");
                    for (int i = 0; i < needs.length(); ++i) {
                        JSONObject ky = needs.getJSONObject(i);
                        TagInfo info = gson.fromJson(ky.toString(), TagInfo.class);
                        mTagList.add(info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (body.has("type_nums")) {
                try {
                    JSONArray needs = body.getJSONArray("type_nums");
                    for (int i = 0; i < needs.length(); ++i) {
                        JSONObject ky = needs.getJSONObject(i);
                        MachineTypeInfo info = gson.fromJson(ky.toString(), MachineTypeInfo.class);
                        mTypeList.add(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // optString gives an empty string when "hot_words" is absent, so mHotKeys stays null
            // only when the body is not read at all.
            mHotKeys = body.optString("hot_words");
        }
        return this;
    }
}
