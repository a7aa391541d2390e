/*
 * Static helpers that commit draft-save and draft-restore button events on the Page_ImageEdit page
 * through TPUTUtil. Each event carries only the biz_type and biz_scene of the given params.
 */
package com.taobao.taopai.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class BotangDataTracker {

	/**
	 * 保存草稿按钮点击事件
	 */
	public static void draftSave(DrabelorParams params) {
		// params must not be null, because its fields are read directly.
		Map<String, String> args = new TPUTUtil.CommonMap<>();
		args.put("biz_type", params.bizType);
		args.put("biz_scene", params.bizScene);
		TPUTUtil.commit("Page_ImageEdit", "Button", "DraftSave", args);
	}
	/**
	 * 草稿恢复点击事件
	 */
	public static void draftRestore(DrabelorParams params) {
		Map<String, String> args = new TPUTUtil.CommonMap<>();
		args.put("biz_type", params.bizType);
		args.put("biz_scene", params.bizScene);
		TPUTUtil.commit("Page_ImageEdit", "Button", "DraftRestore", args);
	}
}
