/*
 * Serializable record of one config entry: icon, source, md5, numeric id and name, all public and
 * mutable.
 */
package com.quanoto.modules.seeding.videoedit.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 基础配置项
 *
 */
public class ConfigItem implements Serializable {
	public String icon;
	public String source;
	public String md5;
	public long id;
	public String name;

	static {
		// Static block runs once, at class initialization.
		ReportUtil.addClassCallTime(-2030525376);
	}
}
