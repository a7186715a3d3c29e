/*
 * Binds ListResponse to NewsInfo, so the shared list parsing builds NewsInfo items from the body
 * array.
 */
package com.cyvinia.tech.project.response;

import com.cyvinia.tech.project.datamodel.splash.NewsInfo;

public class BusinessLatestResponse extends ListResponse<NewsInfo> {
    @Override
    protected Class<NewsInfo> getTItemClass() {
        return NewsInfo.class;
    }
}
