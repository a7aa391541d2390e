/*
 * Holds the data for one page module built from ImageModule2 items, plus a module id, a module
 * type number and tracking location info. The constructor tags the instance with springType 30,
 * and the other members are getters and setters that store values without any checks, so itemList
 * stays null until it is set.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.image.ImageModule2;

import java.io.Serializable;
import java.util.List;

/**
*左1右2小图
*/

public class LeftOneRightTwoImgView extends SpringModule implements
		Serializable {
	private static final long serialVersionUID = 2331018204611032653L;
	private String moduleId;
	private int moduleType;
	private SpringTrackLocationInfo locationInfo;
	private List<ImageModule2> itemList;
	
	public LeftOneRightTwoImgView() {
		// Writes the springType field inherited from SpringModule; 30 differs from every value the
		// sibling classes here assign.
		springType = 30;
	}

	public List<ImageModule2> getItemList() {
		return itemList;
	}

	public SpringTrackLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public String getModuleId() {
		return moduleId;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setItemList(List<ImageModule2> itemList) {
		this.itemList = itemList;
	}

	public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}
}
