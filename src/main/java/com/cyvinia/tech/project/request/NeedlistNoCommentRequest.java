/*
 * Paged authenticated need list request from the selfcommentneedlist path, starting at page 1.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取需求id列表
 */
public class NeedlistNoCommentRequest extends HLLAuthRequest {
    public int page = 1;

    @Override
    public String getPath() {
        return "need/selfcommentneedlist";
    }
}
