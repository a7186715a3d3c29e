/*
 * Paged need list request, filtered by status with "2" as default and starting at page 1.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求列表
 */
public class NeedlistRequest extends HLLAuthRequest {
    public String status = "2";
    public int page = 1;

    @Override
    public String getPath() {
        return "need/needlist";
    }
}
