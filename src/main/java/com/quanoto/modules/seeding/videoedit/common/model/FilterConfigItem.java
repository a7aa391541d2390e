/*
 * Filter config entry adding no fields; all its data and serializability come from ConfigItem.
 */
package com.quanoto.modules.seeding.videoedit.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 滤镜的配置
 *
 */

public class FilterConfigItem extends ConfigItem implements Serializable {
	static {
		ReportUtil.addClassCallTime(-1961569896);
	}
}
