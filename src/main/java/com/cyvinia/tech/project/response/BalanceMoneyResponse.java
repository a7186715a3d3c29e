/*
 * Parses one page of money detail records and lets a screen merge successive pages into one list.
 * parsorData fills mListInfo from body.list with Gson. It checks the inherited count after
 * super.parsorData has run. loadMoreData then folds each newly parsed page into a longer-lived
 * instance.
 */
package com.cyvinia.tech.project.response;

import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.MoneyDetailInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceMoneyResponse extends PageListResponse {

    public ArrayList<MoneyDetailInfo> mListInfo = new ArrayList<MoneyDetailInfo>();

    /**
     * Copies the paging fields from a freshly parsed page and appends its records. Page 1 clears
     * the list first, so a refresh replaces the list instead of duplicating it: if pages 1 and 2
     * each held 10 records, the list holds 20, and fetching page 1 again leaves 10.
     */
    public void loadMoreData(BalanceMoneyResponse response) {
        this.current_page = response.current_page;
        this.count = response.count;
        this.page_size = response.page_size;
        if (response.current_page == 1) {
            mListInfo.clear();
        }
        mListInfo.addAll(response.mListInfo);
    }

    @Override
    public BalanceMoneyResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // The list is cleared before the count check, so a reply reporting zero records
                // leaves an empty list rather than stale entries.
                mListInfo.clear();
                if (count == 0) {
                    return this;
                }
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");

                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    MoneyDetailInfo info = gson.fromJson(object.toString(), MoneyDetailInfo.class);
                    // A null Gson result is skipped rather than stored as a null element.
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
