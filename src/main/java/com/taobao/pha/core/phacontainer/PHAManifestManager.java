/*
 * Process-wide singleton that creates PHAManifest objects and hands callers their hashCode as an
 * int handle. getManifest and onDestroy later look the object up by that handle in manifestMap.
 * loadManifest first asks ManifestCacheManager for valid cached content for the uri and only
 * builds from the supplied jsonData when there is none. prefetchManifest fills that cache ahead of
 * time: on a background thread it fetches the manifest, parses it and stores the JSON under the
 * uri. fetchManifest tags the uri, logs the request and sends it with user-agent and Accept
 * headers.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import anetwork.channel.Header;
import anetwork.channel.entity.BasicHeader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHAManifestManager {
	/**
	 * volatile lets the unsynchronized first check in getInstance see a fully built instance.
	 */
	private volatile static PHAManifestManager instance = null;
	/**
	 * Keys are the handles returned by the load methods.
	 */
	private final Map<Integer, PHAManifest> manifestMap = new HashMap<>();
	/**
	 * Every manifest created here gets this main-looper handler.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean enableManifestPrefetch() {
		ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
		// With no tab container config, prefetching is on by default.
		return config != null ? config.enableManifestPrefetch() : true;
	}

	public static String fetchManifest(Uri uri) {
		if (uri == null) {
			return null;
		}
		// Added only when absent, so a uri with query a=1 becomes a=1&wh_ttid=native, and an
		// existing wh_ttid value is kept.
		if (uri.getQueryParameter("wh_ttid") == null) {
			uri = uri.buildUpon().appendQueryParameter("wh_ttid", "native").build();
		}
		String urlStr = uri.toString();
		if (PHAGlobal.instance() != null) {
			IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
			if (loggerHandler != null) {
				JSONObject args = new JSONObject();
				args.put("url", urlStr);
				loggerHandler.reportAlarmSuccess("PHA", "manifestRequest", args.toJSONString());
			}
		}
		List<Header> extraHeaders = new ArrayList<>();
		extraHeaders.add(new BasicHeader("user-agent", CommonUtils.assembleUserAgent()));
		extraHeaders.add(new BasicHeader("Accept", getAcceptHeader()));
		// The response is returned as-is, and performManifestPrefetch treats null as no content.
		return NetworkUtils.requestRemote(urlStr, extraHeaders);
	}

	private static String getAcceptHeader() {
		PHAGlobal phaGlobal = PHAGlobal.instance();
		// By default the PHA manifest JSON type is preferred and HTML is accepted at q=0.8; the
		// __accept_header__ config key can replace it, with the same default.
		String acceptHeader = "application/x-pha-manifest+json,text/html;q=0.8";
		if (phaGlobal != null) {
			ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
			if (tabContainerConfig != null) {
				acceptHeader = tabContainerConfig
					.getConfig("__accept_header__",
						"application/x-pha-manifest+json,text/html;q=0.8");
			}
		}
		return acceptHeader;
	}

	public static PHAManifestManager getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (PHAManifestManager.class) {
				if (instance == null) {
					instance = new PHAManifestManager();
				}
			}
		}
		return instance;
	}

	private void performManifestPrefetch(Uri uri) {
		if (uri == null) {
			LogUtils.loge("PHAManifestManager", "prefetch uri null.");
			return;
		}

		LogUtils.logd("prefetch manifest for uri : " + uri.toString());

		// The fetch runs on the calling thread; prefetchManifest runs it on a background thread.
		String content = PHAManifestManager.fetchManifest(uri);
		if (content != null) {
			JSONObject jsonObject;
			try {
				jsonObject = JSON.parseObject(content);
				// A null parse result stores nothing in the cache.
				if (jsonObject == null) {
					return;
				}
			} catch (Throwable t) {
				LogUtils.loge("PHAManifestManager",
					"Parsing prefetch json object failed. " + uri.toString());
				return;
			}

			ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
			if (cacheManager != null) {
				// Stored under the uri, so a later loadManifest for the same uri can find it
				// through getValidCachedContent.
				cacheManager.putItem(uri, jsonObject, 2);
			}
		}
	}

	public int loadManifest(Uri uri, String jsonData) {
		// Same as the three-argument form with citySiteRequest false.
		return loadManifest(uri, jsonData, false);
	}

	public int loadManifestForMiniApp(Uri uri, int sandboxId) {
		PHAManifest phaManifest = new PHAManifest(mainHandler, sandboxId, uri);
		// The hash becomes the handle used by getManifest and onDestroy.
		int manifestHash = phaManifest.hashCode();
		this.manifestMap.put(manifestHash, phaManifest);
		return manifestHash;
	}

	public void onDestroy(int hash) {
		// Removing first stops the handle from resolving, and an unknown handle is ignored.
		PHAManifest phaManifest = manifestMap.remove(hash);
		if (phaManifest != null) {
			phaManifest.onDestroy();
		}
	}

	public void prefetchManifest(final Uri uri) {
		// Checked on the caller's thread, so no thread is started when prefetching is disabled.
		if (!enableManifestPrefetch()) {
			return;
		}
		// The prefetch runs on a background thread so the network request never blocks the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				performManifestPrefetch(uri);
			}
		}).start();
	}

	public int loadManifest(Uri uri, String jsonData, boolean citySiteRequest) {
		if (uri == null) {
			// 0 signals a null uri, and no manifest is registered.
			return 0;
		}

		ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
		if (cacheManager != null) {
			String content = cacheManager.getValidCachedContent(uri);
			// A cache hit ignores jsonData and citySiteRequest and builds the manifest from the
			// cached content.
			if (content != null) {
				PHAManifest phaManifest = new PHAManifest(mainHandler, uri);
				phaManifest.setup(uri, content);
				int manifestHash = phaManifest.hashCode();
				this.manifestMap.put(manifestHash, phaManifest);
				return manifestHash;
			}
		}
		// With no cache hit, the manifest is built from the supplied jsonData.
		PHAManifest phaManifest = new PHAManifest(uri, jsonData, false, mainHandler,
			citySiteRequest);
		int manifestHash = phaManifest.hashCode();
		this.manifestMap.put(manifestHash, phaManifest);
		return manifestHash;
	}

	public PHAManifest getManifest(int hash) {
		// Returns null for handles never issued or already destroyed.
		return this.manifestMap.get(hash);
	}
}
