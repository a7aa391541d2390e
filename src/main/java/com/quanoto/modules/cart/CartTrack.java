/*
 * Static helpers that turn cart events into tracking actions and pass them to TrackHelper or
 * UTTrackHelper. Monitor helpers fill a string map, e.g. project, event name, success flag and
 * error code, and send it under block "quanoto_trade" and position "cart". Click and exposure
 * helpers build a UT action from block, position and scm. The skip-action builders return the
 * built action instead of sending it. Numbers and flags are sent as text, and several methods that
 * take a position string fall back to "1" when it is null.
 */
package com.quanoto.modules.cart;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CartTrack {

    /**
     * Sent as a monitor event under block "quanoto_trade" and position "cart"; the code goes as
     * text, e.g. 3 becomes "3".
     */
    public static void trackException(int code, String message) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("tech_event_name", "cart_exception");
        trackerMap.put("error_code", "" + code);
        trackerMap.put("extra_msg", message);
        trackMonitor(null, "quanoto_trade", "cart", null, trackerMap);
    }

    /**
     * Sent as a click on block "cart_response_dot" at position "1"; e.g. 12 goods from 3 shops
     * give goodsCount "12" and shopCount "3".
     */
    public static void trackCartResponse(Context context, int cartGoodsNum, int cartGoodsStoreNum) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("goodsCount", "" + cartGoodsNum);
        trackerMap.put("shopCount", "" + cartGoodsStoreNum);
        trackClickKeys(context, "cart_response_dot", "1", null, trackerMap);
    }

    /**
     * uniqueId is joined to an empty string, so null is sent as the text "null".
     */
    public static void trackTechEvent(String projectName, String techEventName, String uniqueId) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("project_name", projectName);
        trackerMap.put("tech_event_name", techEventName);
        trackerMap.put("unique_id", "" + uniqueId);
        trackMonitor(null, "quanoto_trade", "cart", null, trackerMap);
    }

    public static void trackTechEventResult(String projectName, String techEventName, boolean success) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("project_name", projectName);
        trackerMap.put("tech_event_name", techEventName);
        // success is sent as "1" or "0".
        trackerMap.put("tech_event_success", success ? "1" : "0");
        trackMonitor(null, "quanoto_trade", "cart", null, trackerMap);
    }

    /**
     * Sends the fields of the other tech-event helpers plus an error code and message in one
     * monitor event; the code goes as text, e.g. -1 becomes "-1".
     */
    public static void trackTechEventError(String projectName, String techEventName, boolean success, int errorCode, String errorMessage, String uniqueId) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("project_name", projectName);
        trackerMap.put("tech_event_name", techEventName);
        trackerMap.put("tech_event_success", success ? "1" : "0");
        trackerMap.put("error_code", "" + errorCode);
        trackerMap.put("extra_msg", errorMessage);
        trackerMap.put("unique_id", "" + uniqueId);
        trackMonitor(null, "quanoto_trade", "cart", null, trackerMap);
    }

    public static void trackTechEventWithId(String projectName, String techEventName, boolean success, String uniqueId) {
        HashMap<String, String> trackerMap = new HashMap<>();
        trackerMap.put("project_name", projectName);
        trackerMap.put("tech_event_name", techEventName);
        trackerMap.put("tech_event_success", success ? "1" : "0");
        trackerMap.put("unique_id", "" + uniqueId);
        trackMonitor(null, "quanoto_trade", "cart", null, trackerMap);
    }

    /**
     * The shared sender for every monitor event in this class; the other helpers pass it a null
     * context and a null scm.
     */
    public static void trackMonitor(Context context, String block, String position, String scm,
                                    Map<String, String> trackerMap) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().buildUTBlock(block)
                .buildUTScm(scm).builderUTPosition(position).buildUTKeys(trackerMap).commit());
    }

    /**
     * Position is fixed to "1" and no scm is sent.
     */
    public static void trackClick(Context context, String block) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).builderUTPosition("1").commit());
    }

    /**
     * The int position is converted to text, e.g. 2 becomes "2".
     */
    public static void trackClickPosition(Context context, String block, int position) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).builderUTPosition(position+"").commit());
    }

    public static void trackClickPositionScm(Context context, String block, int position, String scm) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).buildUTScm(scm).builderUTPosition(position+"").commit());
    }

    /**
     * A null position is sent as "1".
     */
    public static void trackClickWithPosition(Context context, String block, String position) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).builderUTPosition(position == null ? "1" : position).commit());
    }

    public static void trackClickWithScm(Context context, String block, String position, String scm) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).buildUTScm(scm)
                .builderUTPosition(position == null ? "1" : position).commit());
    }

    public static void trackClickKeys(Context context, String block, String position, String scm,
                                      Map<String, String> trackerMap) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).buildUTScm(scm)
                .builderUTPosition(position == null ? "1" : position)
                .buildUTKeys(trackerMap).commit());
    }

    /**
     * Adds a single key and value pair at the fixed position "1".
     */
    public static void trackClickKey(Context context, String block, String key, String value) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block).builderUTPosition("1")
                .buildUTKey(key, value)
                .commit());
    }

    public static void trackExposure(Context context, String block, String position, String scm) {
        TrackHelper.trackAction(context, new UTExposureAction().startBuild()
                .buildUTBlock(block).builderUTPosition(position == null ? "1" : position)
                .buildUTScm(scm)
                .commit());
    }

    /**
     * Fixed block "guide_card_opening_bar" at position "-", the same block that
     * buildGuideSkipAction uses.
     */
    public static void trackGuideCardExposure(Context context, String scm) {
        TrackHelper.trackAction(context, new UTExposureAction().startBuild()
                .buildUTBlock("guide_card_opening_bar").builderUTPosition("-").buildUTScm(scm)
                .commit());
    }

    /**
     * Builds and returns the action without sending it through TrackHelper.
     */
    public static Serializable buildSkipAction(Context context, String block, String position, String scm) {
        return new SkipAction()
                .startBuild()
                .builderUTPosition(position == null ? "1" : position)
                .buildUTBlock(block)
                .buildUTScm(scm)
                .commit();
    }

    /**
     * Same as buildSkipAction, but with the fixed block "guide_card_opening_bar" and an added zone
     * label.
     */
    public static Serializable buildGuideSkipAction(String position, String scm) {
        return new SkipAction()
                .startBuild()
                .buildZone("引导开卡横条")
                .builderUTPosition(position == null ? "1" : position)
                .buildUTBlock("guide_card_opening_bar")
                .buildUTScm(scm)
                .commit();
    }

    /**
     * Exposure tied to a view through UTTrackHelper; the int position goes as text and no scm is
     * sent.
     */
    public static void trackViewPosition(View view, String block, int position) {
        UTTrackHelper.exposeSimple(view, block, "" + position, null);
    }

    public static void trackViewPositionScm(View view, String block, int position, String scm) {
        UTTrackHelper.exposeSimple(view, block, "" + position, scm);
    }

    /**
     * Position is passed as given, with no "1" fallback for null.
     */
    public static void trackViewScm(View view, String block, String position, String scm) {
        UTTrackHelper.exposeSimple(view, block, position, scm);
    }

    /**
     * Same as trackViewScm, plus an extra key map.
     */
    public static void trackViewKeys(View view, String block, String position, String scm,
                                     Map<String, String> trackerMap) {
        UTTrackHelper.exposeWithMap(view, block, position, scm, trackerMap);
    }
}
