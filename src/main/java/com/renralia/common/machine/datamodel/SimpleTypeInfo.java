/*
 * Flat row of type and size names and ids, filled by MachineTypeGroup.getAllSubSizeInfo.
 */
package com.renralia.common.machine.datamodel;

public class SimpleTypeInfo {
	public String type_name;
	public String size_name;
	public int type_id;
	public int size_id;
}
