/*
 * Serializable query for topic resources, filtered by a business type and a face-swap layer id,
 * both given as strings.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicResourceQuery implements Serializable {
	/**
	 * 业务类型
	 */
	public String bizType;

	/**
	 * 换脸层id
	 */
	public String subType;

	static {
		ReportUtil.addClassCallTime(-761605151);
	}
}
