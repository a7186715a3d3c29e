/*
 * Fieldless authenticated request for the dispatch authorization list.
 */
package com.cyvinia.tech.project.request;

/**
 * 派单授权列表
 */
public class DispatchListRequest extends HLLAuthRequest{
    @Override
    public String getPath() {
        return "dispatch/list";
    }
}
