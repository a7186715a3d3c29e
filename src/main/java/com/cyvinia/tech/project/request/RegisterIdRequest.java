/*
 * Authenticated request that registers a push id, with push_type set to "0" by default.
 */
package com.cyvinia.tech.project.request;

public class RegisterIdRequest extends HLLAuthRequest {
    public String pushid;
    public String push_type = "0";

    @Override
    public String getPath() {
        return "push/register";
    }

}
