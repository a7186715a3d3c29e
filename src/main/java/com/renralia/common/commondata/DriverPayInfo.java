/*
 * Plain data holder for a name and the list of PayRequestInfo entries tied to it, exposed both as
 * public fields and through getters and setters.
 */
package com.renralia.common.commondata;

import java.util.List;

public class DriverPayInfo {
	public String name;
	public List<PayRequestInfo> payrequest_list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PayRequestInfo> getPayrequest_list() {
		return payrequest_list;
	}

	public void setPayrequest_list(List<PayRequestInfo> payrequest_list) {
		this.payrequest_list = payrequest_list;
	}
	
}
