/*
 * Wraps a list of NameAuthApi entries together with an authReason text. The list is stored and
 * returned as the same reference, so a change made through either side is seen by both.
 */
package com.quanoto.spring.model.certification;

import java.io.Serializable;
import java.util.List;

// 实名认证
public class NameAuthList implements Serializable {
	private String authReason;
	private List<NameAuthApi> nameAuthList;
	public String getAuthReason() {
		return authReason;
	}
	public List<NameAuthApi> getNameAuthList() {
		return nameAuthList;
	}
	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}
	public void setNameAuthList(List<NameAuthApi> nameAuthList) {
		this.nameAuthList = nameAuthList;
	}
}
