/*
 * Generic base for paged list replies. A subclass names the item class through getTItemClass, and
 * parsorData converts each entry of the body array under list_key into that class. It then reads
 * the paging numbers from the same body. loadMoreData merges a newer parsed page into a
 * longer-lived instance. BODY and list_key are protected fields, so a subclass can point them at
 * other keys.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListResponse<T> extends ResponseBase {

    public int total;
    public int current_page;
    public int page_size;

    public List<T> mList = new ArrayList<>();

    /**
     * Reports whether the pages seen cover the total: page_size 20, current_page 3 and total 55
     * give 60 >= 55, so this is the last page; with all three at zero it is also true.
     */
    public boolean isLastPage() {
        return (page_size * current_page >= total);
    }

    protected String BODY = "body";
    protected String list_key = "list";

    protected abstract Class<T> getTItemClass();

    @Override
    public ResponseBase parsorData(JSONObject jsonObject) {
        super.parsorData(jsonObject);
        if (isSuccess() && jsonObject.has(BODY)) {
            try {
                Gson gson = new Gson();
                JSONObject body = jsonObject.getJSONObject(BODY);

                // List failures are swallowed here so the paging numbers below are still read.
                // Items converted before a failure stay in mList, and parsorData appends without
                // clearing.
                try {
                    JSONArray result = body.getJSONArray(list_key);
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);

                        T item = gson.fromJson(object.toString(), getTItemClass());
                        mList.add(item);

                    }
                }catch (Exception e) {

                }

                parserBodyInfo(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * count from the server becomes total; optInt yields 0 for any missing key, which makes
     * isLastPage true when page_size or current_page is absent.
     */
    protected void parserBodyInfo(JSONObject body) {
        total = body.optInt("count");
        current_page = body.optInt("current_page");
        page_size = body.optInt("page_size");
    }

    public void loadMoreData(ListResponse<T> data) {
        // Page 1 means a refresh, so existing items are dropped before the new page is appended;
        // any later page only adds to the end.
        if (data.current_page == 1) {
            mList.clear();
        }

        this.current_page = data.current_page;
        this.total = data.total;
        this.page_size = data.page_size;

        mList.addAll(data.mList);
    }
}
