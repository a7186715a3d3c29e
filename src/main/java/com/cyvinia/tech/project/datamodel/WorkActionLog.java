package com.cyvinia.tech.project.datamodel;

import java.util.List;

/**
 * One work entry of a machine's log: its time span, the quantity worked, a reason when it was
 * questioned, and the status steps it went through.
 */
public class WorkActionLog {
    public String start_time;
    public String end_time;
    /**
     * The quantity stays the string received; no number parsing happens here.
     */
    public String num;
    public String reason;
    /**
     * Steps in the order received. There is no getter, so readers use the field.
     */
    public List<WorkLogStatus> actions;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }
}
