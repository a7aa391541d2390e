/*
 * Collects attributes for analytics events and passes an event name, a page or id, a label and the
 * attribute map to TrackUtils.track. Each instance stages one event in attributeMap, merges its
 * common attributes at send time, and clears attributeMap after sending, so nothing carries over
 * to the next event. Jump attributes and the last page live in static fields shared by every
 * instance, persisted to preferences by the save and restore tasks and flushed by
 * switchBackOrFront. Listener overloads let a BaseDotListener add entries, and whether it runs
 * before or after the common merge decides which value wins on a key clash.
 */
package com.quanoto.spring.statistics;

import com.alibaba.fastjson.JSON;
import task.AsyncCallback;
import com.quanoto.core.task.TaskCallback;
import task.TaskExecutor;
import app.util.PreferenceUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.track.TrackUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseDotBuilder implements Serializable {

	private static final long serialVersionUID = 13235789425582832L;

	public Map<String, String> attributeMap = new HashMap<String, String>();

	/**
	 * Not cleared by any send method; it grows through buildExtraMap and is copied into every
	 * event this instance sends.
	 */
	public Map<String, String> commAttributeMap = new HashMap<String, String>();

	/**
	 * Static and shared across instances and threads; the send, restore and front/back paths lock
	 * on this map.
	 */
	public static Map<String, String> jumpAttributeMap = new HashMap<String, String>();

	/**
	 * Set from preferences in getJumpCacheAsync and used as the source page of jump and front/back
	 * events.
	 */
	public static String lastModifyPage = "";

	public String category;

	public String eventId;

	public String label;

	/**
	 * Read by pageJumpDot and flowDotByPage, so it must be assigned before calling them.
	 */
	public String currentPage;

	public boolean track = true;

	public static interface AttributeSetter {

		BaseDotBuilder build();
	}

	/**
	 * Merges the stored jump attributes into the live map rather than replacing it, so existing
	 * entries survive unless the stored JSON has the same key; a parse failure is printed and
	 * onFinish still runs.
	 */
	public static void getJumpCacheAsync(final TaskCallback callback) {
		TaskExecutor.getInstance().execute(new AsyncCallback<Object>() {
			@Override
			public Object doInBackground() {
				if (callback != null) {
					callback.onStart();
				}
				// Restore the cached last page and jump attributes
				try {
					lastModifyPage = PreferenceUtils.getString("base_dot_page", "");
					String temp = PreferenceUtils.getString("base_dot_jump_attribute", "");
					if (ObjectUtils.isNotEmpty(temp)) {
						Map<String, String> map = JSON.parseObject(temp, Map.class);
						if (ObjectUtils.isNotEmpty(map)) {
							synchronized (jumpAttributeMap) {
								jumpAttributeMap.putAll(map);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null) {
					callback.onFinish();
				}
				return null;
			}

			@Override
			public void onResult(Object result) {
			}
		});
	}

	/**
	 * Writes on the caller's thread; a null last page is stored as an empty string, under the keys
	 * getJumpCacheAsync reads.
	 */
	public static void saveJumpCache() {
		try {
			PreferenceUtils.putString("base_dot_page", lastModifyPage == null ? "" : lastModifyPage);
			PreferenceUtils.putString("base_dot_jump_attribute", JSON.toJSONString(jumpAttributeMap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveJumpCacheAsync(final TaskCallback callback) {
		TaskExecutor.getInstance().execute(new AsyncCallback<Object>() {
			@Override
			public Object doInBackground() {
				if (callback != null) {
					callback.onStart();
				}
				saveJumpCache();
				if (callback != null) {
					callback.onFinish();
				}
				return null;
			}

			@Override
			public void onResult(Object result) {
			}
		});
	}

	/**
	 * Blanks only the stored values; the in-memory jump map and last page stay as they are.
	 */
	public static void clearJumpCacheAsync(final TaskCallback callback) {
		TaskExecutor.getInstance().execute(new AsyncCallback<Object>() {
			@Override
			public Object doInBackground() {
				if (callback != null) {
					callback.onStart();
				}
				try {
					PreferenceUtils.putString("base_dot_page", "");
					PreferenceUtils.putString("base_dot_jump_attribute", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null) {
					callback.onFinish();
				}
				return null;
			}

			@Override
			public void onResult(Object result) {

			}
		});
	}

	/**
	 * Clearing under the same lock as the send means each accumulated jump attribute is reported
	 * once.
	 */
	public static void switchBackOrFront(boolean isFront) {
		synchronized (jumpAttributeMap) {
			TrackUtils.track(isFront ? "front" : "back", lastModifyPage, "", jumpAttributeMap);
			jumpAttributeMap.clear();
		}
	}

	private void mergeCommAttributes() {
		attributeMap.putAll(commAttributeMap);
	}

	/**
	 * The listener writes straight into attributeMap, so its entries are overwritten by a later
	 * common merge but override an earlier one.
	 */
	private BaseDotBuilder applyAttributes(BaseDotListener listener) {
		if (ObjectUtils.isNotEmpty(listener)) {
			listener.putAttributes(attributeMap);
		}
		return this;
	}

	/**
	 * With isCommonContainer true, the common attributes are copied now and replace same-key
	 * entries from the given map.
	 */
	public BaseDotBuilder buildAttributeMap(Map<String, String> attributeMap, boolean isCommonContainer) {
		if (ObjectUtils.isNotEmpty(attributeMap)) {
			this.attributeMap.putAll(attributeMap);
		}
		if (ObjectUtils.isNotEmpty(commAttributeMap) && isCommonContainer) {
			this.attributeMap.putAll(commAttributeMap);
		}
		return this;
	}

	/**
	 * Passing null throws a NullPointerException from putAll.
	 */
	public BaseDotBuilder buildExtraMap(Map<String, String> commAttributeMap) {
		this.commAttributeMap.putAll(commAttributeMap);
		return this;
	}

	public BaseDotBuilder buildCategory(String category) {
		this.category = category;
		return this;
	}

	public BaseDotBuilder buildEventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	public BaseDotBuilder buildLabel(String label) {
		this.label = label;
		return this;
	}

	/**
	 * Sends with the builder's category, event id and label, without common attributes or an
	 * actionType.
	 */
	public void dot() {
		TrackUtils.track(category, eventId, label, attributeMap);
		attributeMap.clear();
	}

	/**
	 * actionType is put after the merge, so it replaces any actionType among the common
	 * attributes.
	 */
	public synchronized void exposureDot(String currentPage) {
		mergeCommAttributes();
		attributeMap.put("actionType", "exposure");
		TrackUtils.track("exposure", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	public synchronized void exposureDot(String currentPage, BaseDotListener listener) {
		applyAttributes(listener);
		mergeCommAttributes();
		attributeMap.put("actionType", "exposure");
		TrackUtils.track("exposure", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	public synchronized void clickDot(String currentPage) {
		mergeCommAttributes();
		TrackUtils.track("click", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	/**
	 * Common attributes are merged before the listener runs, so listener values win here, unlike
	 * the exposure and response overloads.
	 */
	public synchronized void clickDot(String currentPage, BaseDotListener listener) {
		mergeCommAttributes();
		applyAttributes(listener);
		TrackUtils.track("click", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	public synchronized void responseDot(String currentPage) {
		mergeCommAttributes();
		TrackUtils.track("response", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	public synchronized void responseDot(String currentPage, BaseDotListener listener) {
		applyAttributes(listener);
		mergeCommAttributes();
		TrackUtils.track("response", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	/**
	 * Sends nothing when no event attributes were staged; common attributes alone do not trigger a
	 * page view.
	 */
	public void pageViewDot(String currentPage) {
		if (ObjectUtils.isNotEmpty(attributeMap)) {
			synchronized (attributeMap) {
				attributeMap.putAll(commAttributeMap);
				attributeMap.put("actionType", "page");
				TrackUtils.track("pageView", currentPage, "", attributeMap);
				attributeMap.clear();
			}
		}
	}

	public void pageViewDot(String currentPage, BaseDotListener listener) {
		if (ObjectUtils.isNotEmpty(attributeMap)) {
			synchronized (attributeMap) {
				applyAttributes(listener);
				attributeMap.putAll(commAttributeMap);
				attributeMap.put("actionType", "page");
				TrackUtils.track("pageView", currentPage, "", attributeMap);
				attributeMap.clear();
			}
		}
	}

	/**
	 * Reports a jump from lastModifyPage to currentPage; the map is recreated if the public static
	 * field was set to null.
	 */
	public void pageJumpDot() {
		if (jumpAttributeMap == null) {
			jumpAttributeMap = new HashMap<String, String>();
		}
		synchronized (jumpAttributeMap) {
			jumpAttributeMap.put("actionType", "page");
			TrackUtils.track("pageJump", lastModifyPage, currentPage, jumpAttributeMap);
			jumpAttributeMap.clear();
		}
	}

	public void pageJumpDot(BaseDotListener listener) {
		if (jumpAttributeMap == null) {
			jumpAttributeMap = new HashMap<String, String>();
		}
		synchronized (jumpAttributeMap) {
			if (ObjectUtils.isNotEmpty(listener)) {
				listener.putAttributes(jumpAttributeMap);
			}
			jumpAttributeMap.put("actionType", "page");
			TrackUtils.track("pageJump", lastModifyPage, currentPage, jumpAttributeMap);
			jumpAttributeMap.clear();
		}
	}

	/**
	 * Here actionType is put before the merge, so a common actionType entry replaces "layer".
	 */
	public synchronized void flowDotByLayer(String currentPage, boolean isView) {
		attributeMap.put("actionType", "layer");
		attributeMap.putAll(commAttributeMap);
		TrackUtils.track(isView ? "pageView" : "pageJump", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	public synchronized void flowDotByLayer(String currentPage, boolean isView, BaseDotListener listener) {
		applyAttributes(listener);
		attributeMap.put("actionType", "layer");
		attributeMap.putAll(commAttributeMap);
		TrackUtils.track(isView ? "pageView" : "pageJump", currentPage, "", attributeMap);
		attributeMap.clear();
	}

	/**
	 * For example, with lastModifyPage empty only the page view is attempted, and that too is
	 * skipped if attributeMap is empty.
	 */
	public synchronized void flowDotByPage() {
		if (ObjectUtils.isNotEmpty(lastModifyPage)) {
			pageJumpDot();
		}
		pageViewDot(currentPage);
	}

	/**
	 * Returns the live map, so changes made through it affect every later event from this
	 * instance.
	 */
	public Map<String, String> getCommAttributeMap() {
		return commAttributeMap;
	}
}
