/*
 * Paged news list request filtered by an int type; it returns no headers and an empty signing
 * prefix, so no user id or token is attached.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

/**
 * 获取最新商务
 */
public class BusinessLatestRequest extends HLLRequest {
    public int page = 1;
    public int type = 0;

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected String getSignPre() {
        return "";
    }

    @Override
    public String getPath() {
        return "news/list";
    }
}
