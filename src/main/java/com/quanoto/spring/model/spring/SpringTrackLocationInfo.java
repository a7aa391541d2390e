/*
 * Holds the two identification strings that the module classes here keep as their locationInfo. It
 * has no constructor logic, so both strings start null and the setters store values unchecked.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;

public class SpringTrackLocationInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4282441024817625853L;
	private String recIdentificationInfo;
	private String dwIdentificationInfo;

	public String getDwIdentificationInfo() {
		return dwIdentificationInfo;
	}

	public String getRecIdentificationInfo() {
		return recIdentificationInfo;
	}

	public void setDwIdentificationInfo(String dwIdentificationInfo) {
		this.dwIdentificationInfo = dwIdentificationInfo;
	}

	public void setRecIdentificationInfo(String recIdentificationInfo) {
		this.recIdentificationInfo = recIdentificationInfo;
	}
}
