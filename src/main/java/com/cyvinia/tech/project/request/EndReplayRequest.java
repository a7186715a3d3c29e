/*
 * Authenticated request sending needid to the need endreplay path.
 */
package com.cyvinia.tech.project.request;

/**
 * 完成回标
 */
public class EndReplayRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "need/endreplay";
    }
}
