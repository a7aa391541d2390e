/*
 * Serializable JSON data holder for a recording project: metadata, main track, video segments,
 * output size and duration, plus a fixed format version.
 */
package com.taobao.taopai.business.project.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;

public final class Project1 implements Serializable {

	public Metadata metadata;
	public Track rootTrack;	// 主轨
	public Segment1[] videoList;

	public int width;
	public int height;
	public float duration;

	/**
	 * Always reports version 1, and serializes it with JSON ordinal 1.
	 */
	@JSONField(ordinal = 1)
	public int getVersion() {
		return 1;
	}

}
