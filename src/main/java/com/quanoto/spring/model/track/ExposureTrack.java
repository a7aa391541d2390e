/*
 * Groups exposure items with the values they share, and turns one item into a tracking event.
 * buildExposureTrack wraps items into a new track, and callers then set its id, status and type
 * through setters. The static exposureTrack combines the track's id, status and type with one
 * item's fields into a string map. It fires one exposure dot through a fresh BaseDotBuilder, so
 * several items need one call each.
 */
package com.quanoto.spring.model.track;

import com.quanoto.spring.statistics.BaseDotBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 曝光埋点使用的数据模型
 * Function:曝光ExposureItem列表+相同的参数
 */
public class ExposureTrack implements Serializable {
	public static final long serialVersionUID = 6691870525008987526L;
	private String id;
	private String status;
	private String type;
	private int exTag;
	private String location;
	/**
	 * ExposureItem列表
	 */
	private List<ExposureItem> exContent = new ArrayList<ExposureItem>();
	private String action;
	private String actionType;

	/**
	 * A varargs call with no arguments passes an empty array, not null, so the track gets an empty
	 * list; an explicit null array keeps the default ArrayList. The list from Arrays.asList is
	 * fixed-size and backed by the array, so adding to getExContent() afterwards throws
	 * UnsupportedOperationException.
	 */
	public static ExposureTrack buildExposureTrack(ExposureItem... item) {
		ExposureTrack exposureTrack = new ExposureTrack();
		if (item != null) {
			exposureTrack.setExContent(Arrays.asList(item));
		}
		return exposureTrack;
	}

	/**
	 * Does nothing when either argument is null. Item fields that are null are put as null values,
	 * which HashMap accepts.
	 */
	public static void exposureTrack(ExposureTrack track, ExposureItem item) {
		if (item != null && track != null) {
			BaseDotBuilder dotBuilder = new BaseDotBuilder();
			Map<String, String> attributesMap = new HashMap<String, String>();
			attributesMap.put("ID", track.getId());
			attributesMap.put("status", track.getStatus());
			attributesMap.put("Zone", item.Zone);
			attributesMap.put("Location", item.Location);
			attributesMap.put("position", item.position);
			attributesMap.put("Structure", item.Structure);
			attributesMap.put("trackid", item.trackid);
			attributesMap.put("exNum", item.exNum + "");
			attributesMap.put("serverTime", item.serverTime + "");
			attributesMap.put("extime", item.extime + "");
			attributesMap.put("nextId", item.nextId);
			attributesMap.put("nextType", item.nextType);
			attributesMap.put("nextUrl", item.nextUrl);
			attributesMap.put("content", item.content);
			// The exTag sent is the item's, not the track's; with the item default of -1 it
			// becomes "-1".
			attributesMap.put("exTag", item.exTag + "");
			dotBuilder.attributeMap = attributesMap;
			dotBuilder.exposureDot(track.type);
		}
	}

	public String getAction() {
		return action;
	}

	public String getActionType() {
		return actionType;
	}

	public List<ExposureItem> getExContent() {
		return exContent;
	}

	public int getExTag() {
		return exTag;
	}

	public String getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setExContent(List<ExposureItem> exContent) {
		this.exContent = exContent;
	}

	public void setExTag(int exTag) {
		this.exTag = exTag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
