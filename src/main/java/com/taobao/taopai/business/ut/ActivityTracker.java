/*
 * Page-level analytics helper that reports page properties and control, button and exposure events
 * through the analytics library. Each event is tagged with the page name and spm value passed to
 * the constructor. Activities call onActivityResume to set the page name and properties, and
 * onActivityPause to pass the current spm on as spm-url for the next page. The hit builders merge
 * business fields from DrabelorParams with optional track parameters and caller extras. The
 * onButtonHit methods build and send a hit at once, while the other methods return a builder for
 * the caller to send.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.statistic.CT;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker extends PageTracker {

	public void onActivityPause(Activity activity) {
		Map<String, String> extra = new HashMap<>();
		extra.put("spm-url", this.spm);
		this.tracker.updateNextPageProperties(extra);
	}

	public void onActivityResume(Activity activity, DrabelorParams params) {
		tracker.updatePageName(activity, this.page);
		Map<String, String> extra = null;
		if (params != null) {
			extra = params.getParameters();
			extra.put("biz_type", params.bizType);
			extra.put("biz_scene", params.bizScene);
			extra.put("umiPubSession", params.umiMissionId);
			extra.put("missionID", params.missionId);
		} else {
			extra = new HashMap<String, String>();
		}
		// userId is added only when a login adapter has been installed.
		ITPLoginAdapter adapter = TPAdapterInstance.mLoginAdapter;
		if (null != adapter) {
			extra.put("userId", adapter.getUserId());
		}
		extra.put("spm-cnt", spm);
		// Runs after all fixed keys have been added, so an override of getPageProperties can add
		// entries or replace any of them before the properties are sent.
		getPageProperties(extra);
		tracker.updatePageProperties(activity, extra);
	}

	/**
	 * Hook that does nothing here; whatever it leaves in the map is sent right after it returns.
	 */
	public void getPageProperties(final Map<String, String> extra) {
	}

	public void onButtonHit(String buttonName, DrabelorParams params) {
		UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, buttonName, params).build());
	}

	public UTHitBuilders.UTHitBuilder onControlHit(CT eventId, String controlName, DrabelorParams params) {
		Map<String, String> extra = null;
		if (params != null) {
			extra = params.getParameters();
			if (extra == null) {
				extra = new HashMap<String, String>();
			}
			extra.put("biz_type", params.bizType);
			extra.put("biz_scene", params.bizScene);
			extra.put("umiPubSession", params.umiMissionId);
			extra.put("missionID", params.missionId);
			// trackParams entries are copied after the fixed keys, so a trackParams key such as
			// biz_type overrides the value set just above.
			if (null != params.trackParams && params.trackParams.size() > 0) {
				for (int i = 0; i < params.trackParams.size(); i++) {
					for (String key : params.trackParams.keySet()) {
						extra.put(key, params.trackParams.get(key));
					}
				}
			}
		}
		// The control name is prefixed with the event type name: for example, CT.Button with
		// "deletevideo" gives "Button-deletevideo".
		UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(this.page, eventId.name() + "-" + controlName);
		builder.setProperty("spm-cnt", this.spm);
		if (extra != null) {
			builder.setProperties(extra);
		}
		return builder;
	}

	@Override
	public final UTHitBuilders.UTHitBuilder onExposure(String controlName) {
		// Declared final, so every subclass sends exposures named page + "_" + control, for
		// example "Page_TaoAlbumEdit_save".
		return super.onExposure(this.page + "_" + controlName);
	}

	public UTHitBuilders.UTHitBuilder onExposure(String controlName, DrabelorParams params) {
		Map<String, String> extra = null;
		if (params != null) {
			extra = params.getParameters();
			if (extra == null) {
				extra = new HashMap<String, String>();
			}
			extra.put("biz_type", params.bizType);
			extra.put("biz_scene", params.bizScene);
			extra.put("umiPubSession", params.umiMissionId);
			extra.put("missionID", params.missionId);
		}
		// An exposure is a custom hit named after the control, with the page as its event page and
		// a fixed _field_event_id. Unlike onControlHit, it adds no spm-cnt and no trackParams.
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
		builder.setEventPage(this.page);
		builder.setProperty("_field_event_id", "2201");
		if (extra != null) {
			builder.setProperties(extra);
		}
		return builder;
	}

	public void onButtonHit(String buttonName, DrabelorParams params, Map<String, String> extra) {
		UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, buttonName, params, extra).build());
	}

	public UTHitBuilders.UTHitBuilder onControlHit(CT eventId, String controlName, DrabelorParams params, Map<String, String> extra) {
		Map<String, String> paramsAll = null;
		if (params != null) {
			paramsAll = params.getParameters();
			if (paramsAll == null) {
				paramsAll = new HashMap<String, String>();
			}
			paramsAll.put("biz_type", params.bizType);
			paramsAll.put("biz_scene", params.bizScene);
			paramsAll.put("umiPubSession", params.umiMissionId);
			paramsAll.put("missionID", params.missionId);
			if (null != params.trackParams && params.trackParams.size() > 0) {
				for (int i = 0; i < params.trackParams.size(); i++) {
					for (String key : params.trackParams.keySet()) {
						paramsAll.put(key, params.trackParams.get(key));
					}
				}
			}
		}
		// From here paramsAll is never null. The caller's extra map, however, must not be null,
		// because it is iterated below.
		if (paramsAll == null) {
			paramsAll = new HashMap<String, String>();
		}
		// Caller extras are copied last, so they take precedence over params and trackParams
		// entries with the same key.
		for (Map.Entry entry : extra.entrySet()) {
			paramsAll.put((String) entry.getKey(), (String) entry.getValue());
		}

		UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(this.page, eventId.name() + "-" + controlName);
		builder.setProperty("spm-cnt", this.spm);
		if (paramsAll != null) {
			builder.setProperties(paramsAll);
		}
		return builder;
	}

	/**
	 * page and spm are handed to PageTracker and read back as this.page and this.spm by every hit
	 * above.
	 */
	public ActivityTracker(String page, String spm) {
		super(page, spm);
	}
}
