/*
 * Prefetches page data from a JSON array of request options and parks each result by its "key"
 * until consumers claim it. The constructor fills templates in the array from the uri, then sends
 * one mtop request per valid entry and logs every entry. A request marks its key pending in
 * prefetchState. On completion the result goes into prefetchData, the pending mark is cleared, and
 * the callbacks queued through addPendingCallback for that key fire. The three counters record how
 * many requests started, succeeded and failed.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.mtop.MtopRequest;
import com.taobao.pha.core.utils.DataSourceProviderFactory;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHADataPrefetch {
	private final Uri uri;
	/**
	 * An entry missing any of these, or with one empty, is logged and skipped without a request.
	 */
	static final String[] requiredKeys = {"key", "api", "v"};
	public int dataPrefetchSuccessCount = 0;
	public int dataPrefetchFailCount = 0;
	public int dataPrefetchCount = 0;

	/**
	 * Holds a key's response only from success until that key's callbacks fire, after which it is
	 * removed.
	 */
	public final Map<String, String> prefetchData = new HashMap<>();
	/**
	 * A key maps to "pending" while its request is in flight and is removed on success or failure,
	 * so isPendingRequest then returns false.
	 */
	private final Map<String, String> prefetchState = new HashMap<>();
	private final Map<String, List<IDataCallback<String>>> pendingCallbacks = new HashMap<>();

	public PHADataPrefetch(Uri uri, JSONArray data) {
		this.uri = uri;
		data = compileTemplate(data);
		for (int i = 0; i < data.size(); ++i) {
			JSONObject datum = data.getJSONObject(i);
			if (datum != null) {
				String type = datum.getString("prefetch_type");
				// A missing or empty prefetch_type means mtop; entries of other types send no
				// request but are still reported below.
				if (TextUtils.isEmpty(type)) {
					type = "mtop";
				}
				if (TextUtils.equals(type, "mtop")) {
					this.prefetchMtopRequest(datum);
				}
			}
			// Runs for every entry, including null ones and ones that fail validation.
			report(datum);
		}
	}

	private JSONArray compileTemplate(JSONArray data) {
		return TemplateParser.parseJsonArrayTemplate(data,
			DataSourceProviderFactory.instance(uri, uri));
	}

	private void firePendingCallbacks(String key) {
		List<IDataCallback<String>> callbackList = pendingCallbacks.get(key);
		if (callbackList != null) {
			String data = prefetchData.get(key);
			for (IDataCallback<String> callback : callbackList) {
				if (callback == null) {
					continue;
				}
				// After a failed request nothing is stored under the key, so each queued callback
				// gets onFail instead.
				if (data == null) {
					callback.onFail("The key(" + key + ") has no prefetched data.");
				} else {
					callback.onSuccess(data);
				}
			}
			// Data is delivered once: it is dropped and the list is emptied, so callbacks added
			// later for this key receive nothing from this request.
			prefetchData.remove(key);
			callbackList.clear();
		}
	}

	private void prefetchMtopRequest(JSONObject option) {
		if (option == null) {
			return;
		}
		for (String requiredKey : requiredKeys) {
			if (TextUtils.isEmpty(option.getString(requiredKey))) {
				LogUtils.loge("PHADataPrefetch", "Parameter \"" + requiredKey + "\" not exists.");
				return;
			}
		}
		final String key = option.getString("key");
		// Counts only entries that passed the required-key check.
		dataPrefetchCount++;
		prefetchState.put(key, "pending");
		new MtopRequest().request(option, new IDataCallback<String>() {
			@Override
			public void onFail(String desc) {
				dataPrefetchFailCount++;
				prefetchState.remove(key);
				firePendingCallbacks(key);
				LogUtils.loge("PHADataPrefetch", "data prefetch failed: " + desc);
			}

			@Override
			public void onSuccess(String data) {
				// Stored before firing callbacks because firePendingCallbacks reads the value from
				// prefetchData.
				prefetchData.put(key, data);
				prefetchState.remove(key);
				firePendingCallbacks(key);
				dataPrefetchSuccessCount++;
			}
		});
	}

	private void report(JSONObject option) {
		PHAGlobal phaGlobal = PHAGlobal.instance();
		if (phaGlobal != null) {
			IPHALoggerHandler loggerHandler = phaGlobal.loggerHandler();
			if (loggerHandler != null) {
				JSONObject args = new JSONObject();
				if (uri != null) {
					args.put("url", uri.toString());
				}
				if (option != null) {
					args.put("option", option.toJSONString());
				}
				// Reported as an alarm success for each entry, whatever the request outcome turns
				// out to be.
				loggerHandler.reportAlarmSuccess("PHA", "prefetchData", args.toJSONString());
			}
		}
	}

	/**
	 * Queued callbacks run only when a request for this key completes, so they match a key for
	 * which isPendingRequest returned true.
	 */
	public void addPendingCallback(String key, IDataCallback<String> callback) {
		List<IDataCallback<String>> callbackList = pendingCallbacks.get(key);
		if (callbackList != null) {
			callbackList.add(callback);
		} else {
			callbackList = new ArrayList<>();
			callbackList.add(callback);
			pendingCallbacks.put(key, callbackList);
		}
	}

	public boolean isPendingRequest(String key) {
		return "pending".equals(prefetchState.get(key));
	}
}
