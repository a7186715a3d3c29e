/*
 * News access request for news_id, returning no headers and an empty signing prefix.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

/**
 * 资讯浏览
 */
public class NewsAccessRequest extends HLLRequest {
    public String news_id;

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
        return "news/access";
    }
}
