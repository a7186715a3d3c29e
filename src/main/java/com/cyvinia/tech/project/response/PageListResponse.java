/*
 * Reads the paging fields count, page_size and current_page from the response body, and works out
 * from them whether the current page is the last one.
 */
package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PageListResponse extends ResponseBase {

    public int count;
    public int page_size;
    public int current_page;

    @Override
    public PageListResponse parsorData(JSONObject obj) {
        super.parsorData(obj);
        // The fields stay 0 unless the call succeeded and a body exists. If a key is missing,
        // getInt throws, and any field read before it keeps its new value.
        if (isSuccess() && obj.has("body")) {
            try {
                JSONObject object = obj.getJSONObject("body");
                this.count = object.getInt("count");
                this.page_size = object.getInt("page_size");
                this.current_page = object.getInt("current_page");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public boolean isLastPage() {
        // Example: page_size 10, current_page 3 and count 25 give 30 >= 25, so this is the last
        // page. With all three at 0 it also returns true.
        return page_size * current_page >= count;
    }
}
