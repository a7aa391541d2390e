/*
 * Plain holder of one stat value and its string identifiers; toString prints the strings first and
 * stat last, and shows unset strings as null.
 */
package com.taobao.slide.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StatData {
	public int stat;
	public String bizId;
	public String etag;
	public String podver;
	public String appSnapshotVersion;

	static {
		ReportUtil.addClassCallTime(-970707147);
	}

	@Override
	public String toString() {
		return "StatData{" + "bizId='" + bizId + '\'' + ", etag='" + etag + '\'' + ", podver='" + podver + '\''
				+ ", appSnapshotVersion='" + appSnapshotVersion + '\'' + ", stat=" + stat + '}';
	}
}
