/*
 * Authenticated request for comments on the item in detail_id.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取评论
 */
public class NeedCommentRequest extends HLLAuthRequest {
    public String detail_id;

    @Override
    public String getPath() {
        return "usercomment/needcomment";
    }
}
