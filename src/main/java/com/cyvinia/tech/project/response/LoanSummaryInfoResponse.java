/*
 * Parses one page of loan summary records and lets a screen merge successive pages into one list.
 * parsorData fills mListInfo from body.list with Gson. It checks the inherited count after
 * super.parsorData has run. loadMoreData folds each newly parsed page into a longer-lived
 * instance.
 */
package com.cyvinia.tech.project.response;

import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.LoanSummaryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanSummaryInfoResponse extends PageListResponse {

    public List<LoanSummaryInfo> mListInfo = new ArrayList<LoanSummaryInfo>();

    /**
     * Copies the paging fields from a freshly parsed page and appends its records. Page 1 clears
     * the list first: after pages 1 and 2 of 10 records each the list holds 20, and a new page 1
     * resets it to 10.
     */
    public void loadMoreData(LoanSummaryInfoResponse response) {
        this.current_page = response.current_page;
        this.count = response.count;
        this.page_size = response.page_size;
        if (response.current_page == 1) {
            mListInfo.clear();
        }
        mListInfo.addAll(response.mListInfo);
    }

    @Override
    public LoanSummaryInfoResponse parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has("body")) {
            Gson gson = new Gson();
            try {
                // The list is cleared before the count check, so a reply with count 0 leaves an
                // empty list instead of stale records.
                mListInfo.clear();
                if (count == 0) {
                    return this;
                }
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");

                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = list.getJSONObject(i);
                    LoanSummaryInfo info = gson.fromJson(object.toString(), LoanSummaryInfo.class);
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
