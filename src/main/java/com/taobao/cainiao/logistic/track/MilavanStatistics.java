/*
 * Static helpers that send page and control events through the default UT tracker. Page methods
 * pass the object and page name straight to the tracker. Control methods first run
 * checkUtCondition, which needs a control name and either a page name or a current tracker page;
 * they then prefix the name through formatCtrlName and send a control hit. The ctrlShow variants
 * reuse ctrlClick with the property _field_event_id set to "2201". needStatistics always returns
 * true, so none of its guards stop a call.
 */
package com.taobao.cainiao.logistic.track;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public final class MilavanStatistics {

    private static final String TAG = MilavanStatistics.class.getCanonicalName();

    public static void updatePageName(Object object, String pageName) {
        if (!needStatistics()) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, pageName);
    }

    public static void pageAppear(Object object) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(object);
    }

    /**
     * Reports the normal appear and then the do-not-skip appear for the same object and name; any
     * exception from the tracker is printed and swallowed.
     */
    public static void pageAppear(Object object, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(object, pageName);
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(object, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the activity's page and then calls pageAppearDonotSkip on the same activity, so a
     * disappear is immediately followed by an appear report.
     */
    public static void fragmentDisAppear(FragmentActivity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
    }

    public static void fragmentDisAppear(FragmentActivity activity, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
    }

    public static void pageDisAppear(Object object) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
    }

    /**
     * Does nothing for a null object or an empty spmCnt; otherwise it attaches spm-cnt to that
     * object's page properties and swallows tracker exceptions.
     */
    public static void updateSpmPage(Object object, String spmCnt) {
        if (object == null || TextUtils.isEmpty(spmCnt)) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("spm-cnt", spmCnt);
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateSpmUrl(String spmUrl) {
        updateSpmUrl(spmUrl, null, null);
    }


    /**
     * The properties are queued for the next page, not the current one. The extra pair is added
     * only when both extPageName and extArgs are non-null; for example, ("a", "k", null) sends
     * only spm-url.
     */
    public static void updateSpmUrl(String spmUrl, String extPageName, String extArgs) {
        if (TextUtils.isEmpty(spmUrl)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("spm-url", spmUrl);
        if (extPageName != null && extArgs != null) {
            properties.put(extPageName, extArgs);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    public static void ctrlClick(String ctrlName) {
        if (!checkUtCondition(null, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        // Without a page name, the one-argument builder is used, so the hit relies on the
        // tracker's current page, which checkUtCondition has already confirmed is non-empty.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrlName));
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void ctrlClick(String ctrlName, String extPageName, String extArgs) {
        if (!checkUtCondition(null, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrlName));
        // The pair is passed to the builder as given, with no null check on either value.
        hitBuilder.setProperty(extPageName, extArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void ctrlClick(String ctrlName, Map<String, String> properties) {
        if (!checkUtCondition(null, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(formatCtrlName(ctrlName));
        hitBuilder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void ctrlClick(String pageName, String ctrlName) {
        if (!checkUtCondition(pageName, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrlName));
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * Goes through the four-argument ctrlClick, so the same page and control-name checks apply,
     * with _field_event_id "2201" added.
     */
    public static void ctrlShow(String pageName, String ctrlName) {
        if (!needStatistics()) {
            return;
        }
        ctrlClick(pageName, ctrlName, "_field_event_id", "2201");
    }

    /**
     * Goes through ctrlClick(ctrlName, key, value) with no page name, so it sends only while the
     * tracker has a current page.
     */
    public static void ctrlShow(String ctrlName) {
        if (!needStatistics()) {
            return;
        }
        ctrlClick(ctrlName, "_field_event_id", "2201");
    }

    public static void ctrlShow(String pageName, String ctrlName, Map<String, String> properties) {
        if (!needStatistics()) {
            return;
        }
        // A caller's map is changed in place: _field_event_id is written into it and replaces any
        // value already stored under that key.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        properties.put("_field_event_id", "2201");
        ctrlClick(pageName, ctrlName, properties);
    }

    public static void ctrlClick(String pageName, String ctrlName, String extPageName, String extArgs) {
        if (!checkUtCondition(pageName, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrlName));
        hitBuilder.setProperty(extPageName, extArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void ctrlClick(String pageName, String ctrlName, Map<String, String> properties) {
        if (!checkUtCondition(pageName, ctrlName)) {
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, formatCtrlName(ctrlName));
        hitBuilder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void skipPage(FragmentActivity activity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    public static void updateSpmUrlNoPage(String ctrlName, String spmUrl) {
        if (!needStatistics()) {
            return;
        }
        // Passes null as the page, so checkUtCondition falls back to the tracker's current page
        // name.
        updateSpmUrlNoPage(null, ctrlName, spmUrl);
    }

    public static void updateSpmUrlNoPage(String page, String ctrlName, String spmUrl) {
        if (!checkUtCondition(page, ctrlName)){
            return;
        }
        if (!needStatistics()) {
            return;
        }
        // Unlike ctrlClick, the control name is sent without the formatCtrlName prefix. A null
        // page selects the one-argument builder, while an empty page still selects the
        // two-argument one with "".
        UTHitBuilders.UTHitBuilder hitBuilder;
        if (page == null) {
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
        }else {
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(page,ctrlName);
        }
        hitBuilder.setProperty("spm-url",spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());

    }

    public static void updateSpmUrlNoPage(String page, String ctrlName, String spmUrl, String spmCnt, HashMap<String, String> propertyMap) {
        if (!checkUtCondition(page, ctrlName)){
            return;
        }
        if (!needStatistics()) {
            return;
        }
        UTHitBuilders.UTHitBuilder hitBuilder;
        if (page == null) {
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(ctrlName);
        }else {
            hitBuilder = new UTHitBuilders.UTControlHitBuilder(page,ctrlName);
        }

        // The map is applied first and spm-cnt and spm-url after it, so those two are the last
        // values written for their keys.
        hitBuilder.setProperties(propertyMap);
        hitBuilder.setProperty("spm-cnt",spmCnt);
        hitBuilder.setProperty("spm-url",spmUrl);

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * 检测ut发送的条件
     */
    private static boolean checkUtCondition(String pageName, String ctrlName) {
        // Returns false for an empty control name, and otherwise true when pageName or the
        // tracker's current page name is non-empty; for example, ("", "btn") passes only while a
        // page is current.
        if (TextUtils.isEmpty(ctrlName)) {
            return false;
        }

        if (!TextUtils.isEmpty(pageName)) {
            return true;
        }
        if (!TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
            return true;
        }
        return false;
    }

    private static String formatCtrlName(String name) {
        // Builds the label as the CT.Button string, a hyphen and the name.
        return CT.Button.toString() + "-" + name;
    }

    private static boolean needStatistics() {
        // Always true, so every needStatistics check in this class passes.
        return true;
    }

}
