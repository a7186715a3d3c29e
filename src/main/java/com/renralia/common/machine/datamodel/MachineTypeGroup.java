/*
 * Holds one named group (type_id, icon, add flag) whose menu lists MachineTypeInfo entries, each
 * carrying a list of MachineSizeInfo sizes. It also tracks one chosen entry in mSubMenu.
 * setSelectedIdx, getMainIndexOfSizeID and getSizeStringList set that entry, and
 * getCurrentTypeSize and getSizeStringList read it. When nothing is chosen or no size id matches,
 * the fallback paths read menu.get(0) and its first size, so they need a non-empty menu whose
 * first entry has at least one size.
 */
package com.renralia.common.machine.datamodel;

import java.util.ArrayList;
import java.util.List;

public class MachineTypeGroup {
	/**
	 * The chosen menu entry; it stays null until one of the setting methods runs.
	 */
	private MachineTypeInfo mSubMenu;
	
	public String name;// 名称
	
	public int type_id;

	public String icon;

	public List<MachineTypeInfo> menu;
	
	/**
	 * -1 means no index has been set.
	 */
	private int selectedIdx = -1;
	
	public int add;

	public MachineTypeInfo getmSubMenu() {
		return mSubMenu;
	}

	/**
	 * idx is an index into menu; getCurrentTypeSize then gives the first size of that entry.
	 */
	public void setSelectedIdx(int idx) {
		selectedIdx = idx;
		mSubMenu = menu.get(idx);
	}
	
	/**
	 * The first size of the chosen entry. An unset index becomes 0. With no entry chosen, it falls
	 * back to the first size of the first entry.
	 */
	public int getCurrentTypeSize() {
		if (-1 == selectedIdx) {
			 selectedIdx = 0;
		}
		if (null == mSubMenu) {
			return getDefaultTypeSize();
		}
		return mSubMenu.getSize().get(0).size_id;
	}
	
	public int getDefaultTypeSize() {
		return menu.get(0).getSize().get(0).size_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public List<MachineTypeInfo> getMenu() {
		return menu;
	}

	public void setMenu(List<MachineTypeInfo> menu) {
		this.menu = menu;
	}
	
	
	/**
	 * Searches the entries in menu order and returns the first size whose id matches. With no
	 * match, for example id 99, it returns the first size of menu entry 0.
	 */
	public MachineSizeInfo getSizeInfo(int sizeID) {
		for (MachineTypeInfo info : menu) {
			for (MachineSizeInfo sizeInfo:info.getSize()) {
				if (sizeID == sizeInfo.getSize_id()) {
					return sizeInfo;
				}
			}
		}
		return menu.get(0).getSize().get(0);
	}

	public List<String> getTypeStringList() {
		List<String> stringList = new ArrayList<String>();
		for (MachineTypeInfo info : menu) {
			stringList.add(info.getName());
		}
		return stringList;
	}

	public List<String> getSizeStringList() {
		// As a side effect, this makes entry 0 the chosen entry when none is set, so a later
		// getCurrentTypeSize returns entry 0's first size.
		if (null == mSubMenu) { 
			mSubMenu = menu.get(0);
		}
		
		return mSubMenu.getSizeStringList();
	}

	public MachineTypeInfo getMenuByIndex(int idx) {
		return menu.get(idx);
	}

	public int getAdd() {
		return add;
	}

	public void setAdd(int add) {
		this.add = add;
	}
	
	/**
	 * Returns the index of the first entry holding sizeID and makes that entry mSubMenu while
	 * leaving selectedIdx unchanged. An unmatched id gives 0 and chooses entry 0.
	 */
	public int getMainIndexOfSizeID(int sizeID) {
		for (int ii = 0; ii < menu.size(); ++ii) {
			MachineTypeInfo info = menu.get(ii);
			for (MachineSizeInfo sizeInfo:info.getSize()) {
				if (sizeID == sizeInfo.getSize_id()) {
					mSubMenu = info;
					return ii;  // caution, sub index not set
				}
			}
		}
		
		mSubMenu = menu.get(0);
		return 0;
	}
	
	/**
	 * Builds a flat list: first an optional fixed-label row with size_id 0 and this group's name
	 * and type_id, then one row for every size of every entry.
	 */
	public List<SimpleTypeInfo> getAllSubSizeInfo(boolean needAll) {
		List<SimpleTypeInfo> typeInfoList = new ArrayList<SimpleTypeInfo>();
		
		if (needAll) {
			SimpleTypeInfo allInfo = new SimpleTypeInfo();
			allInfo.size_name = "\u5168\u90e8";
			allInfo.type_name = this.name;
			allInfo.type_id = this.type_id;
			allInfo.size_id = 0;
			
			typeInfoList.add(allInfo);
		}
		
		// A group with exactly one entry holding exactly one size gets no size rows, so the list
		// holds only the optional all row, or is empty.
		if (this.menu.size() == 1 && this.menu.get(0).size.size() == 1) {
			return typeInfoList;
		}
		
		for (MachineTypeInfo info : menu) {
			for (MachineSizeInfo sizeInfo:info.size) {
				SimpleTypeInfo sizeTypeInfo = new SimpleTypeInfo();
				sizeTypeInfo.size_id = sizeInfo.size_id;
				sizeTypeInfo.size_name = sizeInfo.name;
				// type_name here takes the size name, not the entry name.
				sizeTypeInfo.type_name = sizeInfo.name;
				sizeTypeInfo.type_id = this.type_id;
				typeInfoList.add(sizeTypeInfo);
			}
		}
		
		return typeInfoList;
	}
}
