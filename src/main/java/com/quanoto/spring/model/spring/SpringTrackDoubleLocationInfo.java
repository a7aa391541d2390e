/*
 * Tracking info that adds a map of string keys to string values to the two fields of
 * SpringTrackLocationInfo. As a subclass, it can be stored in any locationInfo field that is
 * declared with the parent type.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;
import java.util.Map;

/**
 * 多个识别信息
 * 
 * 
 */
public class SpringTrackDoubleLocationInfo extends SpringTrackLocationInfo
		implements Serializable {

	private static final long serialVersionUID = 6798915741354000305L;

	private Map<String, String> srIdentificationInfoMap;

	public Map<String, String> getSrIdentificationInfoMap() {
		return srIdentificationInfoMap;
	}

	public void setSrIdentificationInfoMap(
			Map<String, String> srIdentificationInfoMap) {
		this.srIdentificationInfoMap = srIdentificationInfoMap;
	}

}
