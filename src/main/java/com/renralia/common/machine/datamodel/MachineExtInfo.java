/*
 * Plain data holder with fifteen public string fields, zj_p1 through zj_p15, each with a matching
 * getter and setter. The class has no logic and no checks, and fields that are never set stay
 * null. The accessors for fields 11 to 15 come first in the file and those for 1 to 10 follow, but
 * every field is handled the same way.
 */
package com.renralia.common.machine.datamodel;

public class MachineExtInfo {
	/**
	 * The fields are public, so callers can read or write them directly without the accessors.
	 */
	public String zj_p1;
	public String zj_p2;
	public String zj_p3;
	public String zj_p4;
	public String zj_p5;
	public String zj_p6;
	public String zj_p7;
	public String zj_p8;
	public String zj_p9;
	public String zj_p10;
	public String zj_p11;
	public String zj_p12;
	public String zj_p13;
	public String zj_p14;
	
	public String zj_p15;

	public String getZj_p11() {
		return zj_p11;
	}
	
	public void setZj_p11(String zj_p11) {
		this.zj_p11 = zj_p11;
	}
	
	public String getZj_p12() {
		return zj_p12;
	}
	
	public void setZj_p12(String zj_p12) {
		this.zj_p12 = zj_p12;
	}
	
	public String getZj_p13() {
		return zj_p13;
	}
	
	public void setZj_p13(String zj_p13) {
		this.zj_p13 = zj_p13;
	}
	
	public String getZj_p14() {
		return zj_p14;
	}
	
	public void setZj_p14(String zj_p14) {
		this.zj_p14 = zj_p14;
	}
	
	public String getZj_p15() {
		return zj_p15;
	}
	
	public void setZj_p15(String zj_p15) {
		this.zj_p15 = zj_p15;
	}
	
	public String getZj_p1() {
		return zj_p1;
	}
	public void setZj_p1(String zj_p1) {
		this.zj_p1 = zj_p1;
	}
	public String getZj_p2() {
		return zj_p2;
	}
	public void setZj_p2(String zj_p2) {
		this.zj_p2 = zj_p2;
	}
	
	public String getZj_p3() {
		return zj_p3;
	}
	public void setZj_p3(String zj_p3) {
		this.zj_p3 = zj_p3;
	}
	public String getZj_p4() {
		return zj_p4;
	}
	public void setZj_p4(String zj_p4) {
		this.zj_p4 = zj_p4;
	}
	public String getZj_p5() {
		return zj_p5;
	}
	public void setZj_p5(String zj_p5) {
		this.zj_p5 = zj_p5;
	}
	public String getZj_p6() {
		return zj_p6;
	}
	public void setZj_p6(String zj_p6) {
		this.zj_p6 = zj_p6;
	}
	public String getZj_p7() {
		return zj_p7;
	}
	public void setZj_p7(String zj_p7) {
		this.zj_p7 = zj_p7;
	}
	public String getZj_p8() {
		return zj_p8;
	}
	public void setZj_p8(String zj_p8) {
		this.zj_p8 = zj_p8;
	}
	public String getZj_p9() {
		return zj_p9;
	}
	public void setZj_p9(String zj_p9) {
		this.zj_p9 = zj_p9;
	}
	public String getZj_p10() {
		return zj_p10;
	}
	public void setZj_p10(String zj_p10) {
		this.zj_p10 = zj_p10;
	}

}
