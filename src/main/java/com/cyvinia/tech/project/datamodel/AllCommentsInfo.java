/*
 * Carries a score string and a list of UserCommentInfo entries; only the list has accessors, so
 * score is used directly as a public field.
 */
package com.cyvinia.tech.project.datamodel;

import java.util.List;

public class AllCommentsInfo {

    public String score;
    public List<UserCommentInfo> user_comments;

    public List<UserCommentInfo> getUser_comments() {
        return user_comments;
    }

    public void setUser_comments(List<UserCommentInfo> user_comments) {
        this.user_comments = user_comments;
    }
}
