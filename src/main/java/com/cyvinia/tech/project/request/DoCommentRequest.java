/*
 * Authenticated request sending comments as one string to the addusercomment path.
 */
package com.cyvinia.tech.project.request;

/**
 * 提交评论
 */
public class DoCommentRequest extends HLLAuthRequest {
    public String comments; //	"string"//json格式评论内容

    @Override
    public String getPath() {
        return "usercomment/addusercomment";
    }
}
