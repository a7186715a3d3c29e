/*
 * Authenticated request for comments tied to the machine in machine_id, sent to the usercomment
 * path; its signing prefix is the inherited user id.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取所有机器的评论
 */
public class AllCommentsRequest extends HLLAuthRequest {
    public String machine_id;   //	"string"//机器id

    @Override
    public String getPath() {
        return "usercomment/usercomment";
    }
}
