/*
 * Base for timed activity modules: it stores a link URL, an image URL, an activity type and three
 * long timestamps, and two constants name activity type values. It assigns no springType itself,
 * so each subclass constructor supplies one. getActivityType can be overridden, as
 * SpringActivitySecondKillNew does.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

/**
 * 限时抢购，全球购,手机专享
 * 
 */

public class SpringActivityTiming extends SpringModule implements Serializable {

	/**
	 * Named codes for activityType; setActivityType accepts any int, and these two are only the
	 * values given names.
	 */
	public static final int ACTIVITY_SECOND_KILL = 2;
	public static final int ACTIVITY_GLOBAL_BUY = 4;

	private static final long serialVersionUID = 5982816506654271435L;
	private String linkUrl;
	private String imageUrl;
	private int activityType;
	/**
	 * No order among startTime, endTime and nextStartTime is enforced here; all three stay 0 until
	 * set.
	 */
	private long startTime;
	private long endTime;
	private long nextStartTime;

	public int getActivityType() {
		return activityType;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public long getNextStartTime() {
		return nextStartTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setNextStartTime(long nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
