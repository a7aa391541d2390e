package com.quanoto.modules.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.pelrito.model.TrackInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Short entry points to tracking: actions go to TrackHelper.trackAction, exposures to
 * UTTrackHelper. The several names of one call (track, send, sendAction, trackAction ...) do the
 * same thing.
 */
public class TrackUtils {

    private TrackUtils() {
    }

    /** Sends a built action (click, exposure, response, monitor, tech log ...). */
    public static void track(Context context, BaseAction action) {
        if (action == null) {
            return;
        }
        TrackHelper.trackAction(context, action);
    }

    public static void send(Context context, BaseAction action) {
        track(context, action);
    }

    public static void sendAction(Context context, BaseAction action) {
        track(context, action);
    }

    public static void trackAction(Context context, BaseAction action) {
        track(context, action);
    }

    public static void trackMonitor(Context context, BaseAction action) {
        track(context, action);
    }

    public static void monitor(Context context, BaseAction action) {
        track(context, action);
    }

    public static void trackClick(Context context, BaseAction action) {
        track(context, action);
    }

    public static void sendClickAction(Context context, BaseAction action) {
        track(context, action);
    }

    public static void sendClickEvent(Context context, BaseAction action) {
        track(context, action);
    }

    public static void trackEvent(Context context, BaseAction action) {
        track(context, action);
    }

    /** A monitor record; isSuccess false marks a failure. */
    public static void trackMonitor(Context context, String id, String nextId, String nextType, String zone,
                                    String status, String content, Boolean force, boolean isSuccess) {
        TrackHelper.sendMonitorAlarmBoxed(context, id, nextId, nextType, zone, status, content, force, isSuccess);
    }

    public static void monitor(Context context, String id, String nextId, String nextType, String zone,
                               String status, String content, Boolean force, boolean isSuccess) {
        trackMonitor(context, id, nextId, nextType, zone, status, content, force, isSuccess);
    }

    /** Starts the exposure tracking of the activity's views. */
    public static void trackExposure(Activity activity) {
        UTTrackHelper.startExposeTrack(activity);
    }

    /** Puts the goods and shop ids on the page's tracking properties. */
    public static void trackGoodsPage(Activity activity, String goodsId, String shopId) {
        if (activity == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("goodsId", goodsId);
        properties.put("shopId", shopId);
        UTTrackHelper.updateObjectProperties(activity, properties);
    }

    /** Marks the view for exposure under block and position. */
    public static void exposeTrack(View view, String block, String position, String scm) {
        if (view == null) {
            return;
        }
        UTTrackHelper.exposeSimple(view, block, position, scm);
    }

    public static void bindTrackInfo(View view, String block, String position, String scm) {
        exposeTrack(view, block, position, scm);
    }

    public static void bindTrackInfo(View view, TrackInfo trackInfo) {
        app.track.util.TrackUtils.exposeView(view, trackInfo);
    }

    // ---- Named events (category, action, label, attributes) and the page state they carry ----

    private static String sCurrentPage = "";
    private static String sSourcePage = "";
    private static String sSourceLabel = "";
    private static String sGoodsId = "";
    private static String sGoodsName = "";
    private static String sPosition = "";
    private static String sUserAccount = "";

    /** A named event: category and action name it, label and attributes detail it. */
    public static void trackEvent(String category, String action, String label, Map<String, String> attributes) {
        ClickAction clickAction = new ClickAction();
        BaseAction.ActionBuilder builder = clickAction.startBuild()
                .buildCategory(category)
                .buildActionType(action)
                .buildCurrentPage(sCurrentPage)
                .buildContent(label);
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                builder.buildExtKey(entry.getKey(), entry.getValue());
            }
        }
        track(null, builder.commit());
    }

    public static void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    public static void track(String category, String action, String label, Map<String, String> attributes) {
        trackEvent(category, action, label, attributes);
    }

    public static void trackEventWithAttributes(String category, String action, String label, Map<String, String> attributes) {
        trackEvent(category, action, label, attributes);
    }

    public static void trackEventWithMap(String category, String action, String label, Map<String, String> attributes) {
        trackEvent(category, action, label, attributes);
    }

    public static void trackAction(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    /** A click on page: the page is the category. */
    public static void trackClick(String page, String action, String label, Map<String, String> attributes) {
        trackEvent(page, action, label, attributes);
    }

    /** A page view: the page becomes the current page, the former one the source page. */
    public static void trackPage(String page) {
        setCurrentPage(page);
        trackEvent(page, "pageView", null, null);
    }

    public static void trackPageView(String page) {
        trackPage(page);
    }

    /** A page that is being created becomes the current page. */
    public static void onPageCreate(String page) {
        setCurrentPage(page);
    }

    public static void onPageResume(String page) {
        setCurrentPage(page);
    }

    public static void setCurrentPage(String page) {
        if (page == null || page.equals(sCurrentPage)) {
            return;
        }
        sSourcePage = sCurrentPage;
        sCurrentPage = page;
    }

    public static String getCurrentPage() {
        return sCurrentPage;
    }

    public static String getPageName() {
        return sCurrentPage;
    }

    public static String getPage() {
        return sCurrentPage;
    }

    public static String getSourcePage() {
        return sSourcePage;
    }

    public static String getSourceLabel() {
        return sSourceLabel;
    }

    public static void setSourceLabel(String label) {
        sSourceLabel = label == null ? "" : label;
    }

    public static void setGoodsId(Object goodsId) {
        sGoodsId = goodsId == null ? "" : String.valueOf(goodsId);
    }

    public static void setGoodsName(String goodsName) {
        sGoodsName = goodsName == null ? "" : goodsName;
    }

    public static String getGoodsName() {
        return sGoodsName;
    }

    public static String getGoods() {
        return sGoodsName;
    }

    /** Goods name and id of the goods being bought, for the pay events. */
    public static String getGoodsInfo() {
        return sGoodsName + "(" + sGoodsId + ")";
    }

    public static void setPosition(String position) {
        sPosition = position == null ? "" : position;
    }

    public static String getPosition() {
        return sPosition;
    }

    public static void trackLoginAccount(String account) {
        sUserAccount = account == null ? "" : account;
        TrackHelper.updateUserAccount2(sUserAccount, sUserAccount);
    }

    public static void clearUserTrack() {
        sUserAccount = "";
        TrackHelper.updateUserAccount2(null, null);
    }

    /** The kpm staged in a jump map, or the event id when none is staged. */
    public static String findKpm(String eventId, Map<String, String> jumpParams) {
        if (jumpParams != null) {
            String kpm = jumpParams.get("kpm");
            if (kpm != null && kpm.length() > 0) {
                return kpm;
            }
        }
        return eventId;
    }

    /** A copy of the params with the extra fields added; a value already in the params is kept. */
    public static Map<String, String> mergeParams(Map<String, String> params, Map<String, String> extra) {
        Map<String, String> merged = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String old = merged.get(entry.getKey());
                if (old == null || old.length() == 0) {
                    merged.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return merged;
    }

    // ---- Track info sent with a module as JSON (utSpm, utScm, utLogMap) ----

    /** Key of the skip action in the extras of a page opened from a module. */
    public static final String SKIP_ACTION_KEY = "com_quanoto_modules_track_skip_action";

    /** Puts the spm, scm and log map of the JSON track info on the action; empty ones are skipped. */
    private static BaseAction bindJsonTrackInfo(BaseAction action, com.alibaba.fastjson.JSONObject trackInfo) {
        if (trackInfo == null) {
            return action;
        }
        BaseAction.ActionBuilder builder = action.startBuild();
        String spm = trackInfo.getString("utSpm");
        String scm = trackInfo.getString("utScm");
        String logMap = trackInfo.getString("utLogMap");
        if (!TextUtils.isEmpty(spm)) {
            builder.buildUTSpm(spm);
        }
        if (!TextUtils.isEmpty(scm)) {
            builder.buildUTScm(scm);
        }
        if (!TextUtils.isEmpty(logMap)) {
            builder.buildUTLogMap(logMap);
        }
        return action;
    }

    /**
     * Extras for the page a module opens: a skip action carrying the module's track info, under
     * the key the opened page reads.
     */
    public static Bundle toBundle(com.alibaba.fastjson.JSONObject trackInfo) {
        Bundle bundle = new Bundle();
        if (trackInfo != null) {
            bundle.putSerializable(SKIP_ACTION_KEY, bindJsonTrackInfo(new SkipAction(), trackInfo));
        }
        return bundle;
    }

    /** Marks the view for exposure with the module's JSON track info (utSpm, utScm). */
    public static void bindTrackInfo(View view, com.alibaba.fastjson.JSONObject trackInfo) {
        if (view == null || trackInfo == null) {
            return;
        }
        UTTrackHelper.exposeWithSpm(view, trackInfo.getString("utSpm"), trackInfo.getString("utScm"), new HashMap<String, String>());
    }

    /** Sends a click record with the module's track info. */
    public static void reportClick(Context context, com.alibaba.fastjson.JSONObject trackInfo) {
        if (trackInfo == null) {
            return;
        }
        track(context, bindJsonTrackInfo(new ClickAction(), trackInfo));
    }

    // ---- Modules with a TrackInfo bean (main.model.spring) and plain blocks, e.g. the home top bar ----

    /** Puts the spm, scm and log map of the track info bean on the action; empty ones are skipped. */
    private static BaseAction bindBeanTrackInfo(BaseAction action, com.quanoto.modules.main.model.spring.TrackInfo trackInfo) {
        if (trackInfo == null) {
            return action;
        }
        BaseAction.ActionBuilder builder = action.startBuild();
        if (!TextUtils.isEmpty(trackInfo.getUtSpm())) {
            builder.buildUTSpm(trackInfo.getUtSpm());
        }
        if (!TextUtils.isEmpty(trackInfo.getUtScm())) {
            builder.buildUTScm(trackInfo.getUtScm());
        }
        if (!TextUtils.isEmpty(trackInfo.getUtLogMap())) {
            builder.buildUTLogMap(trackInfo.getUtLogMap());
        }
        return action;
    }

    /** Sends a click record with the values of the module's track info; none is sent without one. */
    public static void trackClick(Context context, com.quanoto.modules.main.model.spring.TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        track(context, bindBeanTrackInfo(new ClickAction(), trackInfo));
    }

    /** Extras for the page a module opens: its skip action carries the module's track info. */
    public static Bundle buildTrackBundle(com.quanoto.modules.main.model.spring.TrackInfo trackInfo) {
        Bundle bundle = new Bundle();
        if (trackInfo != null) {
            bundle.putSerializable(SKIP_ACTION_KEY, bindBeanTrackInfo(new SkipAction(), trackInfo));
        }
        return bundle;
    }

    /** Marks the view for exposure with the module's track info. */
    public static void bindExposure(View view, com.quanoto.modules.main.model.spring.TrackInfo trackInfo) {
        if (view == null || trackInfo == null) {
            return;
        }
        UTTrackHelper.exposeWithSpm(view, trackInfo.getUtSpm(), trackInfo.getUtScm(), new HashMap<String, String>());
    }

    /** The action of a click on a block (zone) at a position, with optional scm and ext values. */
    private static BaseAction buildBlockAction(BaseAction action, String block, String position, String scm, Map<String, String> ext) {
        BaseAction.ActionBuilder builder = action.startBuild().buildUTBlock(block).buildPosition(position);
        if (!TextUtils.isEmpty(scm)) {
            builder.buildUTScm(scm);
        }
        if (ext != null) {
            builder.buildUTKeys(ext);
        }
        return action;
    }

    /** Sends a click on a block at a position. */
    public static void trackBlockClick(Context context, String block, String position, String scm, Map<String, String> ext) {
        track(context, buildBlockAction(new ClickAction(), block, position, scm, ext));
    }

    /** Extras for the page a block opens: a skip action naming the block and position. */
    public static Bundle buildBlockBundle(String block, String position, String scm, Map<String, String> ext) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SKIP_ACTION_KEY, buildBlockAction(new SkipAction(), block, position, scm, ext));
        return bundle;
    }

    /** Marks the view for exposure under a block and position. */
    public static void bindBlockExposure(View view, String block, String position, String scm, Map<String, String> ext) {
        if (view == null) {
            return;
        }
        UTTrackHelper.exposeWithMap(view, block, position, scm, ext != null ? ext : new HashMap<String, String>());
    }
}
