/*
 * Value holder that pairs three integer indexes with four names; toString returns displayName.
 */
package com.renralia.common.machine;

public class SingleMachineTypeInfo {
	public int mainType;
	public int collectType;
	public int subType;
	
	public String typeName;
	public String fullName;
	public String shortName;
	public String displayName;
	
	/**
	 * Parameter order is main, collect and sub index, then typeName, fullName, shortName and
	 * displayName.
	 */
	public SingleMachineTypeInfo(int mainIdx, int collectIdx , int subIdx ,
			String typeName, String fullName, String shortName,String displayName) {
		this.mainType = mainIdx;
		this.collectType = collectIdx;
		this.subType = subIdx;
		this.fullName = fullName;
		this.shortName = shortName;
		this.displayName = displayName;
		this.typeName = typeName;
	}
	
	@Override
	public String toString() {
		return displayName;
	}
}
