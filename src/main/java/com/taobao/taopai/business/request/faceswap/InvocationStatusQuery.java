/*
 * Serializable query for the status of an earlier algorithm invocation, keyed by the requestId
 * that call returned plus a src string.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 查询算法调用记录的请求参数
 */
public class InvocationStatusQuery implements Serializable {
	/**
	 * 请求id（调用算法服务后的requestId）
	 */
	public String requestId;
	
	public String src;

	static {
		ReportUtil.addClassCallTime(-410621424);
	}
}
