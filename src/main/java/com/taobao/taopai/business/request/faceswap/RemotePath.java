/*
 * Serializable wrapper around one remote file path string, used by both FaceSwapRequest and
 * FaceSwapResult.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RemotePath implements Serializable {
	/**
	 * 远端文件地址
	 */
	public String remotePath;

	static {
		ReportUtil.addClassCallTime(280994561);
	}
}
