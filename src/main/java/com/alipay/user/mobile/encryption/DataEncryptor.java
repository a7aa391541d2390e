/*
 * Wraps UtilWX for callers that hold an Android ContextWrapper, offering app-key-based static
 * encryption and key-less dynamic encryption of strings. Every public method first initializes the
 * Security Guard environment through SsoLoginUtils, then creates a fresh UtilWX and delegates to
 * its string Get or Put.
 */
package com.alipay.user.mobile.encryption;

import android.content.ContextWrapper;

import com.alipay.android.phone.inside.security.util.SsoLoginUtils;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataEncryptor {
	static {
		ReportUtil.addClassCallTime(206110834);
	}

	/**
	 * 构造DataContext数据
	 * 
	 * @param context
	 * @return
	 */
	private static DataContext buildContext(ContextWrapper context) {
		/* 初始化Security环境 */
		SsoLoginUtils.initSecurityGuard(context);
		/* 构造 DataContext */
		DataContext dataContext = new DataContext();
	    // The app key goes into extData, so UtilWX uses it directly and never falls back to the
	    // index lookup, even though the no-argument constructor left index at -1.
	    String appKey = AppInfo.getInstance().getAppKey(context);
	    dataContext.extData=appKey.getBytes();
		return dataContext;
	}

	public static String decrypt(ContextWrapper context, String data) throws Exception {
		UtilWX util = new UtilWX(context);
		DataContext dataContext = buildContext(context);
		return util.Get(data, dataContext);
	}

	public static String encrypt(ContextWrapper context, String data) throws Exception {
		UtilWX util = new UtilWX(context);
		DataContext dataContext = buildContext(context);
		return util.Put(data, dataContext);
	}

	/**
	 * Skips buildContext because the dynamic component takes no app key.
	 */
	public static String dynamicDecrypt(ContextWrapper context, String data) throws Exception {
		/* 初始化Security环境 */
		SsoLoginUtils.initSecurityGuard(context);
		UtilWX util = new UtilWX(context);
		return util.Get(data);
	}

	public static String dynamicEncrypt(ContextWrapper context, String data) throws Exception {
		/* 初始化Security环境 */
		SsoLoginUtils.initSecurityGuard(context);
		UtilWX util = new UtilWX(context);
		return util.Put(data);
	}

}
