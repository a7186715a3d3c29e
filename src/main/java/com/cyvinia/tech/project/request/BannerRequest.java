/*
 * Banner list request for an adcode that sends no user headers and an empty signing prefix.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

/**
 * 广告位
 */
public class BannerRequest extends HLLRequest {
    public String adcode;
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
        return "banner/list";
    }
}
