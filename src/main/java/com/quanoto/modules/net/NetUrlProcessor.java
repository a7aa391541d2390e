package com.quanoto.modules.net;

import android.text.TextUtils;

import app.util.UrlUtils;

import cdn.CdnHostManager;

import com.quanoto.modules.net.httpdns.HttpDnsManager;

import net.quatetia.HttpsDebugSwitch;

/**
 * 统一处理URL
 *
 * <ul>
 * <li>1. https/http处理</li>
 * <li>2. httpDns处理</li>
 * <li>3. cdn处理</li>
 * </ul>
 *
 */
public class NetUrlProcessor {

	/**
	 * 处理URL
	 *
	 * @param url					原始URL
	 * @param netTrackModel			记录特征
	 * @return						返回https/httpdns/cdn处理后的URL
	 */
	public static String processUrl(String url, NetTrackModel netTrackModel) {
		// Null or empty urls come back unchanged, and no flag is recorded.
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		// Order matters. The scheme is completed and forced before the CDN swap. The httpDns
		// lookup then uses the final host, so after a swap it checks the CDN host.
		url = UrlUtils.addHttps(url.trim());
		url = forceScheme(url, netTrackModel);
		url = checkCdn(url, netTrackModel);
		// Only records the flag; the url is not changed here.
		applyHttpDns(url, netTrackModel);

		return url;
	}

	public static String processUrlSimple(String url) {
		return processUrl(url, null);
	}

	/**
	 * 处理URL的scheme
	 * 
	 * - 非调试模式下强制https
	 * 
	 * @param url 原始URL
	 * @return 返回处理后的URL
	 */
	public static String forceScheme(String url, NetTrackModel netTrackModel) {
		boolean normal = HttpsDebugSwitch.getInstance().isDebugOff();	// 线上

		NetTrackModel.updateHttps(netTrackModel, true);
		if (normal) {
			return UrlUtils.replaceSchemeSimple(url, "http", "https");
		}
		else {
			// 调试开关为1时改用http
			switch (HttpsDebugSwitch.getInstance().debugSwitch) {
				// Only debug value 1 downgrades to http; any other value keeps the url as given.
				case 1:
					NetTrackModel.updateHttps(netTrackModel, false);
					return UrlUtils.replaceScheme(url, "https", "http");
			}

			return url;
		}
	}
	/**
	 * 只补全scheme并处理https, 不做cdn和httpDns处理
	 */
	public static String normalizeUrl(String url) {
		return forceScheme(UrlUtils.addHttps(url), null);
	}
	/**
	 * 记录该URL的host是否启用了httpDns
	 *
	 * @param url 原始URL
	 */
	public static void applyHttpDns(String url, NetTrackModel netTrackModel) {
		if (url == null || netTrackModel== null) {
			return;
		}

		String host = UrlUtils.getHost2(url);
		boolean httpDnsEnableFlag = HttpDnsManager.getInstance().isHttpDnsEnabled(host);
		NetTrackModel.updateHttpDns(netTrackModel, httpDnsEnableFlag);
	}

	/**
	 * 处理url中的cdn
	 * @param url		原始URL
	 * @param netTrackModel 统计打点数据
	 * @return 需要走cdn时返回替换后的URL, 否则返回原始URL
	 */
	public static String checkCdn(String url, NetTrackModel netTrackModel) {

		String host = UrlUtils.getHost2(url);
		if (!CdnHostManager.getInstance().shouldUseCdn(host)) {
			return url;
		}
		return replaceWithCdn(url, host, netTrackModel);
	}

	/**
	 * 获取cdn的形态，同时更新netTrackModel
	 * @param url 原始url
	 * @param host 原始url对应的host
	 * @param netTrackModel 统计模块数据
	 * @return 替换为cdn host后的URL, 无可用cdn host时返回原始URL
	 */
	public static String replaceWithCdn(String url, String host, NetTrackModel netTrackModel) {
		if (TextUtils.isEmpty(host)) {
			return url;
		}

		String cdnHost = CdnHostManager.getInstance().getCdnHost(host);
		// An empty host, the same host, or "###" all mean no substitution; doubleCdn is set only
		// when a swap happens.
		if (!TextUtils.isEmpty(cdnHost) && !cdnHost.equals(host) && !cdnHost.equals("###")) {
			NetTrackModel.updateDoubleCdn(netTrackModel, true);
			// replaceFirst treats host as a regex and changes only its first occurrence.
			return url.replaceFirst(host, cdnHost);
		}

		return url;
	}
}
