/*
 * Serializable entry for one face-swap option, holding its display text and cover, the topic video
 * used as the swap target, the image used in the swap, and the material id and address, all as
 * unchecked strings.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoItem implements Serializable {
	/**
	 * 换脸层标题
	 */
	public String title;
	
	/**
	 * 换脸层副标题
	 */
	public String subTitle;
	
	/**
	 * 换脸层小封面
	 */
	public String headPic;
	
	/**
	 * 话题视频资源，即作为该选项卡换脸对象
	 */
	public String videoUrl;
	
	/**
	 * 素材ID
	 */
	public String materialId;
	
	/**
	 * 对应topic的id
	 */
	public String topicId;
	
	/**
	 * 参与换脸的图片地址
	 */
	public String imageUrl;
	
	/**
	 * 素材地址
	 */
	public String materialUrl;

	static {
		ReportUtil.addClassCallTime(1862296056);
	}
}
