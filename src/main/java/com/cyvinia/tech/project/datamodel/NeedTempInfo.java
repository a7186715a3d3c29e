package com.cyvinia.tech.project.datamodel;

/**
 * What the new-need form keeps on the device between two needs: the place and the pay and work
 * terms, saved as JSON.
 */
public class NeedTempInfo {
    public String area;
    /**
     * Coordinates of area, saved with it so the form restores both.
     */
    public double lat;
    public double lon;
    public String pay_type;
    public String pay_content;
    public String work_condition;
}
