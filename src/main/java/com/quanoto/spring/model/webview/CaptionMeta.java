/*
 * Holds caption data for a web view (HTML, a link, share channels, share texts, a display width
 * and a share type), filled from a JSON string by fastjson through the static parse method. The
 * share fields use underscore-named accessors, so their JSON property names follow those accessor
 * names.
 */
package com.quanoto.spring.model.webview;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CaptionMeta implements Serializable {

	private static final long serialVersionUID = -2310450513534444064L;

	private String html;

	private String link;

	private List<String> shareChannels;

	private List<String> shareTextlist;

	private int displayWidth;

	private int shareType;

	/**
	 * Returns null instead of throwing when fastjson fails on the input, after printing the stack
	 * trace, so callers must check for null.
	 */
	public static CaptionMeta parse(String jsonStr) {
		CaptionMeta result = null;
		try {
			result = JSON.parseObject(jsonStr, CaptionMeta.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public String getHtml() {
		return html;
	}

	public String getLink() {
		return link;
	}

	public List<String> getShare_channels() {
		return shareChannels;
	}

	public List<String> getShare_textlist() {
		return shareTextlist;
	}

	public int getShare_type() {
		return shareType;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setShare_channels(List<String> shareChannels) {
		this.shareChannels = shareChannels;
	}

	public void setShare_textlist(List<String> shareTextlist) {
		this.shareTextlist = shareTextlist;
	}

	public void setShare_type(int shareType) {
		this.shareType = shareType;
	}

}
