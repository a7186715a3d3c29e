package com.cyvinia.tech.project.datamodel;

/**
 * One user's comment on a machine: who wrote it and when, its score, text and comma-separated
 * labels.
 */
public class UserCommentInfo {
    public String projecter_name;
    public String create_time;
    /**
     * Out of 10; shown as half as many stars.
     */
    public int score;
    public String content;
    /**
     * Comma-separated, e.g. "fast,clean" holds two labels.
     */
    public String label;

    public String getProjecter_name() {
        return projecter_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * The raw score out of 10, e.g. 7 shows as 3.5 stars.
     */
    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }
}
