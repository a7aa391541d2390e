/*
 * Sticker config entry, listed as props in SensemeSourceModel; it adds no fields to ConfigItem.
 */
package com.quanoto.modules.seeding.videoedit.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 配置内容
 *
 */

public class StickerConfigItem extends ConfigItem implements Serializable {
	static {
		ReportUtil.addClassCallTime(1512042855);
	}
}
