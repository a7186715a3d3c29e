/*
 * Republish request whose signing prefix is needid alone, without the user id the base class would
 * use.
 */
package com.cyvinia.tech.project.request;

/**
 * 重开需求
 */
public class NeedReopenRequest extends HLLAuthRequest {
    public String needid;

    @Override
    protected String getSignPre() {
        return needid;
    }

    @Override
    public String getPath() {
        return "need/republish";
    }
}
