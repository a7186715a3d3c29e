/*
 * List response over NewsInfo items, where getTItemClass gives NewsInfo as the class each item is
 * read into.
 */
package com.cyvinia.tech.project.response.activity;

import com.cyvinia.tech.project.datamodel.splash.NewsInfo;
import com.cyvinia.tech.project.response.ListResponse;

public class TopNewsResponse extends ListResponse<NewsInfo> {
    @Override
    protected Class<NewsInfo> getTItemClass() {
        return NewsInfo.class;
    }
}
