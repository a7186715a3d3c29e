/*
 * Authenticated request that sends a reminder for the need identified by needid.
 */
package com.cyvinia.tech.project.request;

/***
 * 催单
 */

public class RemindRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "need/remind";
    }
}
