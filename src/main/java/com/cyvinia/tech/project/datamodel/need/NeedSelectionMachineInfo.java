/*
 * Pairs a need id with a count of selected machines.
 */
package com.cyvinia.tech.project.datamodel.need;

public class NeedSelectionMachineInfo {

    public String need_id;
    public int mSelectionCount;
}
