/*
 * Authenticated request ending the tender for detailid.
 */
package com.cyvinia.tech.project.request;

/**
 * 需求招标结束
 */
public class NeedDetailEndRequest extends HLLAuthRequest {
    public String detailid;

    @Override
    public String getPath() {
        return "need/endtender";
    }
}
