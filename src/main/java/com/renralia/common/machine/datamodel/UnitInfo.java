package com.renralia.common.machine.datamodel;

/**
 * One work unit, as listed under "units" in machinetype.json.
 */
public class UnitInfo {
    /**
     * An int field that is never set reads as 0.
     */
    public int unit_id;
    public String name;

    public int getUnit_id() {
        return unit_id;
    }

    public String getName() {
        return name;
    }
}
