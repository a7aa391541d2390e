/*
 * Thin wrappers over the UT analytics default tracker that record page names, URLs and visibility
 * for an activity. Every call passes the activity to identify the page, and most wrappers print
 * tracker exceptions rather than propagate them.
 */
package com.taobao.pha.core.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class UTUtils {
  public static void viewAutoExposure(Activity activity, String tagKey) {
  }

  /**
   * Does nothing for a null activity or an empty name.
   */
  public static void updatePageName(Activity activity, String name) {
    if (activity != null && !TextUtils.isEmpty(name)) {
      UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, name);
    }
  }

  /**
   * Any Throwable from the tracker, including linkage errors, is reported as false.
   */
  public static boolean startExpoTrack(Activity activity) {
    try {
      return UTTeamWork.getInstance().startExpoTrack(activity);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return false;
    }
  }

  public static void skipActivityTracker(Activity activity, String pageName) {
    try {
      UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
      UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null activity returns early. Otherwise the activity's current page record is closed before a
   * new one is opened, and a non-empty name is applied in between.
   */
  public static void onFragmentVisible(Activity activity, String url, String pageName) {
    if (activity == null) {
      return;
    }

    try {
      UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);

      if (!TextUtils.isEmpty(pageName)) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
      }

      UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);

      if (!TextUtils.isEmpty(url)) {
        Uri uri = Uri.parse(url);
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
        // getQueryParameter throws on opaque URIs such as "mailto:x", so only hierarchical URLs
        // are checked. A present scm value is then attached as a page property.
        if (uri.isHierarchical() && uri.getQueryParameter("scm") != null) {
          Map<String, String> properties = new HashMap<>();
          properties.put("scm", uri.getQueryParameter("scm"));
          UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
        }
      }

      UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void onActivityHide(Activity activity) {
    if (activity == null) {
      return;
    }

    try {
      UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
