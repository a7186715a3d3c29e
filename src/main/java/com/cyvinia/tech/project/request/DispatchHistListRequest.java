/*
 * Fieldless authenticated request for the dispatch authorization history, with the user id alone
 * as signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 授权履历
 */
public class DispatchHistListRequest extends HLLAuthRequest {
    @Override
    public String getPath() {
        return "dispatch/histlist";
    }
}
