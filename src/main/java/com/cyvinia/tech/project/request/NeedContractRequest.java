/*
 * Authenticated request for contracts of the need in needid.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求合同请求
 */
public class NeedContractRequest extends HLLAuthRequest {
    public String needid;

    @Override
    public String getPath() {
        return "contract/newlist";
    }
}
