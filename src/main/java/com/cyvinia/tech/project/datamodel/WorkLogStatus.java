package com.cyvinia.tech.project.datamodel;

/**
 * One status step of a work entry: when, by whom, and what happened.
 */
public class WorkLogStatus {
    public String time;
    public String name;
    public String desc;
    /**
     * 1 marks a step that is shown highlighted.
     */
    public int type;

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The raw type; only 1 has a meaning, highlighted, and any other value is shown plainly.
     */
    public int getType() {
        return type;
    }
}
