/*
 * Serializable banner entry that holds a list of ImageModule banners and reports TYPE_BANNER until
 * setQuanotoItemType replaces it.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;
import java.util.List;

/**
 * 广告图
 *
 */
public class ActivityBannerItem extends QuanotoItem implements Serializable{

	private static final long serialVersionUID = 4658129473270625764L;
	
	private List<ImageModule> bannerList;

	/**
	 * Default code 4; ActivityBrandItem also defaults to 4, so the type alone cannot separate a
	 * banner from a brand item.
	 */
	private int quanotoItemType = QuanotoItem.TYPE_BANNER;

	public List<ImageModule> getBannerList() {
		return bannerList;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public void setBannerList(List<ImageModule> bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

}
