/*
 * Holds a module made of plain ImageModule items, together with a module id and type, tracking
 * location info and a recommendation reason. This differs from LeftOneRightTwoImgView, which uses
 * ImageModule2. The constructor sets springType 31, and the other members are unchecked getters
 * and setters.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;
import java.util.List;

public class SpringLargeFourImage extends SpringModule implements Serializable {
	private static final long serialVersionUID = -280777749241042898L;
	private String moduleId;
	private SpringTrackLocationInfo locationInfo;
	private int moduleType;
	/**
	 * No size is enforced on this list, and it is null until setItemList is called; the setter
	 * keeps whatever list it is given.
	 */
	private List<ImageModule> itemList;
	private String recReason;

	public SpringLargeFourImage() {
		springType = 31;
	}

	public List<ImageModule> getItemList() {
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

	public String getRecReason() {
		return recReason;
	}

	public void setItemList(List<ImageModule> itemList) {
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

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

}
