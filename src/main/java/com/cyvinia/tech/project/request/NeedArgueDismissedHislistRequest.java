/*
 * Paged, authenticated request for dismissed tender records, starting at page 1.
 */
package com.cyvinia.tech.project.request;

/**
 * 需求投标的所有已否决投标列表
 */
public class NeedArgueDismissedHislistRequest extends HLLAuthRequest {
    public int page = 1;

    @Override
    public String getPath() {
        return "tenderhistory/faillist";
    }
}
