/*
 * Serializable container for a configuration payload: the filter entries, the sticker entries
 * (held under props), and one string for the props entrance icon.
 */
package com.quanoto.modules.seeding.videoedit.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 配置内容
 *
 */

public class SensemeSourceModel implements Serializable {
	public List<FilterConfigItem> filters;
	public List<StickerConfigItem> props;
	public String propEntranceIcon;

	static {
		ReportUtil.addClassCallTime(-193358349);
	}
}
