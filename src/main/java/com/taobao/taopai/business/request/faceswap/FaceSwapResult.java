/*
 * Serializable face-swap response with two RemotePath values, one for the returned video and one
 * for an image.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceSwapResult implements Serializable {
	/**
	 * 换脸接口返回的视频资源
	 */
	public RemotePath video;

	public RemotePath image;

	static {
		ReportUtil.addClassCallTime(-658249661);
	}
}
