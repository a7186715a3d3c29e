/*
 * Pairs a tn string with a data string, both public fields with plain accessors and no checks on
 * either value.
 */
package com.cyvinia.tech.project.datamodel;

public class ChargeInfo {
    public String tn;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String data;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
