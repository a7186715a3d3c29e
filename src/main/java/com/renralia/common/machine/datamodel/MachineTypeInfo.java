/*
 * One menu entry holding a name and its list of sizes. getSizeInfo returns the first size whose id
 * matches and falls back to the first size, so it needs a non-empty list. getSizeStringList gives
 * the size names in list order.
 */
package com.renralia.common.machine.datamodel;

import java.util.ArrayList;
import java.util.List;

public class MachineTypeInfo {
	public  String name;
	public  List<MachineSizeInfo> size;
	
	public MachineSizeInfo getSizeInfo(int sizeID) {
		for (MachineSizeInfo sizeInfo:size) {
			if (sizeInfo.size_id == sizeID) {
				return sizeInfo;
			}
		}
		return size.get(0);
	}

	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public List<MachineSizeInfo> getSize() {
		return size;
	}


	public void setSize(List<MachineSizeInfo> size) {
		this.size = size;
	}


	public List<String> getSizeStringList() {
		List<String> stringList = new ArrayList<String>();
		for (MachineSizeInfo sizeInfo:size) {
			stringList.add(sizeInfo.getName());
		}
		return stringList;
	}

	

}
