/*
 * Reads banner entries from body.banner_list into mList with Gson after base parsing. mList stays
 * null unless the reply succeeds and has a body key. The count field is not assigned in this
 * class.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.BannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerResponse extends ResponseBase {

    public int count;
    public List<BannerInfo> mList;

    @Override
    public BannerResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // A fresh list on each call means a reused response replaces its banners instead
                // of appending. If banner_list is missing, the exception below leaves this list
                // empty rather than null.
                mList = new ArrayList<BannerInfo>();
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("banner_list");

                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    BannerInfo info = gson.fromJson(object.toString(), BannerInfo.class);
                    // Null Gson results are skipped, so mList holds only converted entries.
                    if (info != null) {
                        mList.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return this;
    }
}
