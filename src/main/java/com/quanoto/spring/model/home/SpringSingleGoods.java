/*
 * Holds a goods-list module with tracking location data and springType 35. It carries the same
 * goodsList and SpringTrackDoubleLocationInfo fields as SpringDoubleGoods, but no subType or
 * middle tab.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.spring.SpringTrackDoubleLocationInfo;

import java.io.Serializable;
import java.util.List;

public class SpringSingleGoods extends SpringModule implements Serializable {

	private SpringTrackDoubleLocationInfo locationInfo;
	private List<ListSingleGoods>         goodsList;

	public SpringSingleGoods() {
		super.springType = 35;
	}

	/**
	 * Returns the stored list or null, with no empty default.
	 */
	public List<ListSingleGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ListSingleGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public SpringTrackDoubleLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(SpringTrackDoubleLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
