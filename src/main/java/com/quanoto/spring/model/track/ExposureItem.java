/*
 * Serializable record of one exposure event, held as public mutable fields.
 */
package com.quanoto.spring.model.track;

import java.io.Serializable;

public class ExposureItem implements Serializable {
	private static final long serialVersionUID = -5481162636276721211L;
	public String Zone;
	public String trackid;
	public String Location;
	public String position;
	public String Structure;
	public String content;
	public String resId;
	public String nextId;
	public String nextType;
	public String nextUrl;
	public int exNum;
	public long serverTime;
	public long extime;
	public long lastModifyTime = 0;
	/**
	 * Starts at -1, so an item whose tag is never set is reported as "-1" when
	 * ExposureTrack.exposureTrack turns it into text.
	 */
	public int exTag = -1;
	public boolean exposure = true;
}
