package com.cyvinia.tech.project.datamodel;

/**
 * One row of the balance detail list: what it was, when, and the amount (negative when spent).
 */
public class MoneyDetailInfo {
    public String title;
    public String create_time;
    /**
     * Signed, e.g. -50.0 for a spend of 50.
     */
    public double money;
}
