/*
 * Holds a two-column goods-stream module: a subType style, an optional middle tab, a goods list
 * and tracking location data. Its constructor sets springType to 22.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.HomeMiddleTab;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.spring.SpringTrackDoubleLocationInfo;

import java.io.Serializable;
import java.util.List;

public class SpringDoubleGoods extends SpringModule implements Serializable {

	/**
	 * These are the values for subType; as an int field it starts at 0, so an unset style reads as
	 * CHANNEL.
	 */
	public static final int CHANNEL = 0;             //频道的商品流
	public static final int RECOMMEND = 1;           //推荐的商品流
	public static final int COLLECTION = 2;          //好货集合的商品流
	public static final int COLLECTION_WITH_ALL = 3; //带全部按钮的好货集合的商品流
	
	private static final long serialVersionUID = 2299593974287432798L;
	private int  subType;  //样式类型
	private SpringTrackDoubleLocationInfo locationInfo;
	private HomeMiddleTab    middleTab;
	private List<ListSingleGoods> goodsList;         //商品列表
	
	
	public SpringDoubleGoods() {
		super.springType = 22;
	}
	
	public HomeMiddleTab getMiddleTab() {
		return middleTab;
	}

	/**
	 * The parameter is named tabList but takes a single HomeMiddleTab.
	 */
	public void setMiddleTab(HomeMiddleTab tabList) {
		this.middleTab = tabList;
	}

	/**
	 * Returns the stored list or null, with no empty-list default like the one in SpringData.
	 */
	public List<ListSingleGoods> getGoodsList() {
		return goodsList;
	}
	
	public void setGoodsList(List<ListSingleGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public SpringTrackDoubleLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(SpringTrackDoubleLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

}
