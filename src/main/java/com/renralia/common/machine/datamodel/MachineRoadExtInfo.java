/*
 * Plain data holder with ten public string fields, lmjx_p1 through lmjx_p10, each paired with a
 * getter and setter. It has no logic or checks, and fields that are never set stay null.
 */
package com.renralia.common.machine.datamodel;

public class MachineRoadExtInfo {
	/**
	 * The fields are public, so the accessors are an optional way to reach the same values.
	 */
	public String  lmjx_p1; 
	public String  lmjx_p2; 
	public String  lmjx_p3; 
	public String  lmjx_p4; 
	public String  lmjx_p5; 
	public String  lmjx_p6; 
	public String  lmjx_p7; 
	public String  lmjx_p8; 
	public String  lmjx_p9; 
	public String  lmjx_p10;
	
	public String getLmjx_p1() {
		return lmjx_p1;
	}
	public void setLmjx_p1(String lmjx_p1) {
		this.lmjx_p1 = lmjx_p1;
	}
	public String getLmjx_p2() {
		return lmjx_p2;
	}
	public void setLmjx_p2(String lmjx_p2) {
		this.lmjx_p2 = lmjx_p2;
	}
	public String getLmjx_p3() {
		return lmjx_p3;
	}
	public void setLmjx_p3(String lmjx_p3) {
		this.lmjx_p3 = lmjx_p3;
	}
	public String getLmjx_p4() {
		return lmjx_p4;
	}
	public void setLmjx_p4(String lmjx_p4) {
		this.lmjx_p4 = lmjx_p4;
	}
	public String getLmjx_p5() {
		return lmjx_p5;
	}
	public void setLmjx_p5(String lmjx_p5) {
		this.lmjx_p5 = lmjx_p5;
	}
	public String getLmjx_p6() {
		return lmjx_p6;
	}
	public void setLmjx_p6(String lmjx_p6) {
		this.lmjx_p6 = lmjx_p6;
	}
	public String getLmjx_p7() {
		return lmjx_p7;
	}
	public void setLmjx_p7(String lmjx_p7) {
		this.lmjx_p7 = lmjx_p7;
	}
	public String getLmjx_p8() {
		return lmjx_p8;
	}
	public void setLmjx_p8(String lmjx_p8) {
		this.lmjx_p8 = lmjx_p8;
	}
	public String getLmjx_p9() {
		return lmjx_p9;
	}
	public void setLmjx_p9(String lmjx_p9) {
		this.lmjx_p9 = lmjx_p9;
	} 
	
	public String getLmjx_p10() {
		return lmjx_p10;
	}
	public void setLmjx_p10(String lmjx_p10) {
		this.lmjx_p10 = lmjx_p10;
	}
}
