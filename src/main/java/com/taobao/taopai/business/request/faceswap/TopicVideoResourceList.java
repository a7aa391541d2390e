/*
 * Serializable response wrapper holding an array of VideoItem entries under data; the array stays
 * null unless assigned.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicVideoResourceList implements Serializable{
	public VideoItem [] data;

	static {
		ReportUtil.addClassCallTime(1064580334);
	}
}
