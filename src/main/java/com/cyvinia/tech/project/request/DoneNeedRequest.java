/*
 * Authenticated request sending needid to the need doneneed path.
 */
package com.cyvinia.tech.project.request;

/**
 * 完成需求
 */
public class DoneNeedRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "need/doneneed";
    }
}
