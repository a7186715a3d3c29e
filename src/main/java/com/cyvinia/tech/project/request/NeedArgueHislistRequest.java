/*
 * Paged, authenticated request for tender records, starting at page 1.
 */
package com.cyvinia.tech.project.request;

/**
 * 投标记录列表
 */
public class NeedArgueHislistRequest extends HLLAuthRequest {
    public int page = 1;

    @Override
    public String getPath() {
        return "tenderhistory/list";
    }
}
