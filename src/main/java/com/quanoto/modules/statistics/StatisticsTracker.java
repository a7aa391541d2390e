package com.quanoto.modules.statistics;

import com.quanoto.modules.track.TrackUtils;

import java.util.Map;

/**
 * Named statistics events (category, action, label, attributes) and the current page they are
 * counted under. The events and the page state live in TrackUtils.
 */
public class StatisticsTracker {

    private StatisticsTracker() {
    }

    public static void trackEvent(String category, String action, String label, Map<String, String> attributes) {
        TrackUtils.trackEvent(category, action, label, attributes);
    }

    public static void trackEvent(String category, String action, String label) {
        TrackUtils.trackEvent(category, action, label, null);
    }

    public static void track(String category, String action, String label, Map<String, String> attributes) {
        TrackUtils.trackEvent(category, action, label, attributes);
    }

    /** A click on the named zone of the current page. */
    public static void trackClick(String zone) {
        TrackUtils.trackEvent(TrackUtils.getCurrentPage(), zone, null, null);
    }

    /** A page is shown: it becomes the current page and a page view is counted. */
    public static void trackPageView(String page) {
        TrackUtils.trackPage(page);
    }

    public static void trackPageStart(String page) {
        TrackUtils.trackPage(page);
    }

    /** A page comes back to the front: it becomes the current page again, no view is counted. */
    public static void onPageResume(String page) {
        TrackUtils.onPageResume(page);
    }

    public static void trackPageResume(String page) {
        TrackUtils.onPageResume(page);
    }

    public static String getCurrentPage() {
        return TrackUtils.getCurrentPage();
    }

    public static String getCurrentPageName() {
        return TrackUtils.getCurrentPage();
    }

    public static String getGoodsInfo() {
        return TrackUtils.getGoodsInfo();
    }

    public static String getCurrentGoods() {
        return TrackUtils.getGoodsInfo();
    }
}
