/*
 * Serializable face-swap request that pairs the remote path of an image with the id of the video
 * whose face is replaced.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceSwapRequest implements Serializable {
	/**
	 * 图片资源的远端地址
	 */
	public RemotePath image;
	
	/**
	 * 视频ID(表示具体是换谁的脸)
	 */
	public String videoId;

	static {
		ReportUtil.addClassCallTime(1067243305);
	}
}
