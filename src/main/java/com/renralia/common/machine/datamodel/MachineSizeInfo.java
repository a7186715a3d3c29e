package com.renralia.common.machine.datamodel;

/**
 * One size of a machine type, as listed under "size" in machinetype.json.
 */
public class MachineSizeInfo {
    /**
     * An int field that is never set reads as 0.
     */
    public int size_id;
    public String name;

    public int getSize_id() {
        return size_id;
    }

    public String getName() {
        return name;
    }
}
