/*
 * Plain holder of a machine type id, a size id and a count.
 */
package com.cyvinia.tech.project.datamodel.common;

public class MachineTypeInfo {

    public int type_id;
    public int size_id;
    public int num;
}
