/*
 * Authenticated request for the details of the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求详情
 */
public class NeedInfoDetailRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "need/needinfo";
    }
}
