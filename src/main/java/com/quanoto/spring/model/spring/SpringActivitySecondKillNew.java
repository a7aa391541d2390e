/*
 * Timed-activity module that carries a description, tracking location info and a list of
 * GoodsPreview entries, each a small goods card with an id, price, image, icon and recommendation
 * reason. The constructor sets springType 24. getActivityType is fixed to ACTIVITY_SECOND_KILL
 * instead of reading the inherited field.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * 新版限时抢购，同秒杀商品一起
 * 
 * 
 */

public class SpringActivitySecondKillNew extends SpringActivityTiming implements
		Serializable {

	private static final long serialVersionUID = 3382829834074616889L;
	private String desc;
	private List<GoodsPreview> goodsList;
	private SpringTrackLocationInfo locationInfo;

	public SpringActivitySecondKillNew() {
		springType = 24;
	}

	/**
	 * Always returns 2 (ACTIVITY_SECOND_KILL), so a value passed to setActivityType is stored but
	 * never reported through this getter.
	 */
	@Override
	public int getActivityType() {
		return ACTIVITY_SECOND_KILL;
	}

	public String getDesc() {
		return desc;
	}

	public List<GoodsPreview> getGoodsList() {
		return goodsList;
	}

	public SpringTrackLocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGoodsList(List<GoodsPreview> goodsList) {
		this.goodsList = goodsList;
	}

	public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	/**
	 * Static, so it holds no reference to an outer instance. It must stay Serializable because
	 * goodsList is serialized with the module, and a non-serializable element would make that
	 * fail.
	 */
	public static class GoodsPreview implements Serializable {

		private static final long serialVersionUID = -4844348424572696695L;
		private String iconUrl;
		private long id;
		private String imageUrl;
		private float price;
		private String recReason;

		public String getIconUrl() {
			return iconUrl;
		}

		public long getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public float getPrice() {
			return price;
		}

		public String getRecReason() {
			return recReason;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public void setRecReason(String recReason) {
			this.recReason = recReason;
		}
	}
}
