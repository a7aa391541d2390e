/*
 * Serializable holder for an algorithm service call: a service id, a source string and a params
 * string.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlgorithmRequest implements Serializable {
	public String serviceId;
	public String src;
	public String params;

	static {
		ReportUtil.addClassCallTime(1031192598);
	}
}
