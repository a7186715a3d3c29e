/*
 * Authenticated request that clears the need identified by needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 撤销需求
 */
public class CancelNeedRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "need/clearneed";
    }
}
