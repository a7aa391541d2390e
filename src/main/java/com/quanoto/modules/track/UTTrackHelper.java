/*
 * Static helpers that send UT analytics data: custom events, click actions through TrackHelper,
 * page names and properties through PageTracker, next-page properties, global properties and view
 * exposure tags. Most calls catch failures and report them to ErrorReporter instead of throwing.
 * Exposure builds a four-part spm from a fixed site id, the page spm, the block and the position.
 * Map values are URL-encoded once, and an encode=true marker stops them from being encoded twice.
 */
package com.quanoto.modules.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.ut.UTClickAction;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.log2.ErrorReporter;
import app.track2.PageTracker;
import fragment.FragmentFlowTracker;
import fragment.TrackablePage;

@Deprecated
public class UTTrackHelper {
    /**
     * 自定义日志发送
     *
     */
    public static void sendTrack(final Map<String, String> map) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } catch (Throwable throwable) {
            ErrorReporter.upload(throwable);
        }
    }

    /**
     * An empty map goes to buildUTKeys, so the click carries only the block (as spmc, with dots
     * turned into dashes) and the position (as spmd), plus the timestamps the builder adds.
     */
    public static void sendUTClick(final Context context,final String block, final String position) {
        final Map<String, String> map = new HashMap<>();
        final BaseAction action = new UTClickAction().startBuild()
                .buildUTBlock(block).builderUTPosition(position).buildUTKeys(map).commit();
        TrackHelper.trackAction(context, action);
    }

    /**
     * 可按照需求追加跳转信息，值会做URL编码
     *
     * @param map 传给下一页面的字段
     */
    public static void updateNextPage(final Map<String, String> map) {
        try {
            // Encodes into a new map, so the caller's map is left unchanged. A null map throws
            // here and is reported by the outer catch.
            final Map<String, String> encodedMap = new HashMap<>(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    final String value = entry.getValue();
                    // Null or empty values are dropped rather than sent, and an entry whose
                    // encoding fails is skipped alone. For example, {"from":"a b"} is sent as
                    // {"from":"a+b"}.
                    if (!TextUtils.isEmpty(value)) {
                        encodedMap.put(entry.getKey(), URLEncoder.encode(value, "UTF-8"));
                    }
                } catch (Exception ignore) {
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(encodedMap);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 更新页面名和页面属性
     *
     * @param pageName       页面名
     * @param statisticsMap  页面统计信息，可以传null
     */
    public static void updatePageProperties(final Context context, final String pageName, final Map<String, String> statisticsMap) {
        try {
            PageTracker.updatePageName(context, pageName);
            // Copying leaves the caller's map untouched, and a null statisticsMap yields empty
            // properties. Unlike updateObjectProperties, the values are not URL-encoded here.
            final Map<String, String> propertiesMap = new HashMap<>();
            if (null != statisticsMap) {
                propertiesMap.putAll(statisticsMap);
            }
            PageTracker.updatePageProperties(context, propertiesMap);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 设置全局属性
     */
    public static void setGlobalProperty2(final String key, final String value) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新页面信息的同时，传递spm相关参数
     *
     * @param spmUrl               页面spmurl
     * @param previousPageUTParams 页面透传字段
     * @param nextPageUTParams     下一页面透传字段
     */
    public static void updateSpmAndProperties(final Context context,
                                              final String spmUrl,
                                              final String utscm,
                                              final Map<String, String> previousPageUTParams,
                                              final Map<String, String> nextPageUTParams) {
        // 传递给下一页面的
        final Map<String, String> tempNextPage = new HashMap<String, String>();
        // These two keys go in before nextPageUTParams, so a caller entry with the same key wins.
        // A null spmUrl or utscm is later dropped by updateNextPage.
        tempNextPage.put("spm-url", spmUrl);
        tempNextPage.put("utscm", utscm);
        if (nextPageUTParams != null) {
            tempNextPage.putAll(nextPageUTParams);
        }

        // Current-page properties are updated before next-page ones. previousPageUTParams is
        // encoded in place and gains the encode marker.
        updateProperties(context, previousPageUTParams);

        updateNextPage(tempNextPage);
    }

    /**
     * @param obj             context对象
     * @param propertiesMap   页面统计信息（自定义的页面数据）
     */
    public static void updateProperties(Object obj, final Map<String, String> propertiesMap) {
        try {
            updateObjectProperties(obj, propertiesMap);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 设置页面名
     *
     * @param pageName
     */
    public static void setPageName(final Object context, final String pageName) {
        try {
            PageTracker.updatePageName(context, pageName);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    public static void updateObjectProperties(Object obj, final Map<String, String> propertiesMap) {
        try {
            // Encodes the caller's map in place and marks it, so passing the same map again sends
            // the already-encoded values unchanged.
            encodeValues(propertiesMap);
            PageTracker.updatePageProperties(obj, propertiesMap);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    public static void exposeSimple(final View view, final String block, final String position, final String scm) {
        // A fresh map is needed because exposeView writes scm, spm, class and the encode marker
        // into whatever map it receives.
        exposeWithMap(view, block, position, scm, new HashMap<String, String>());
    }

    public static void exposeWithPageId(final View view, final String block, final String position, final String scm, final String pageId) {
        final Map<String, String> propertiesMap = new HashMap<String, String>();
        propertiesMap.put("page_id", pageId);
        exposeWithMap(view, block, position, scm, propertiesMap);
    }

    public static void exposeWithMap(final View view, final String block, final String position,
                                     final String scm, final Map<String, String> propertiesMap) {
        exposeView(view, null, block, position, scm, propertiesMap);
    }

    public static void exposeByKey(final View view, final String spmKey, final String scm) {
        exposeWithSpm(view, spmKey, scm, null);
    }

    public static void exposeWithSpm(final View view, final String spmKey, final String scm, final Map<String, String> propertiesMap) {
        if (TextUtils.isEmpty(spmKey)) {
            return;
        }
        // The parts shift one slot on the way to exposeView: the key's block becomes the page
        // segment, its position becomes the block, and its item becomes the position.
        final String position = SpmUtils.getSpmPosition(spmKey);
        final String item = SpmUtils.getSpmItem(spmKey);
        final String block = SpmUtils.getSpmBlock(spmKey);
        exposeView(view, block, position, item, scm, propertiesMap);
    }

    public static void exposeView(final View targetView, String topSpm, String block, String position, String scm, Map<String, String> map) {
        if (targetView == null) {
            return;
        }

        // The caller's map is modified: scm, the encode marker, spm and class are added to it.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("scm", scm);
        try {
            appendStatisticExtras(targetView, map);
            // Encoding runs before spm and class are added, so scm and the merged extras are
            // URL-encoded, while spm and class are stored as plain text.
            encodeValues(map);
        } catch (final Exception e) {
            ErrorReporter.upload(e);
        }

        if (TextUtils.isEmpty(topSpm)) {
            topSpm = SpmUtils.getPageSpmFromContext(targetView.getContext());
        }

        // Dots become dashes and spaces become underscores, so the block stays one spm segment.
        // For example, "home.top banner" becomes "home-top_banner".
        if (block != null && block.contains(".")) {
            block = block.replace(".", "-");
        }

        if (block != null && block.contains(" ")) {
            block = block.replaceAll(" ", "_");
        }

        // An empty position, or a lone "-" or "_", is replaced by "nil".
        if (TextUtils.isEmpty(position) || "-".equals(position) || "_".equals(position)) {
            position = "nil";
        }

        // For example, topSpm "Home", block "Feed" and an empty position give
        // "your_spm_site_id.home.feed.nil" after lowercasing. A null segment appears as the text
        // null.
        String spm = "your_spm_site_id" + "." + topSpm + "." + block + "." + position;
        spm = spm.toLowerCase();

        map.put("spm", spm);
        map.put("class", targetView.getContext().getClass().getSimpleName());
        // The cleaned block is used as the exposure tag's block name, alongside the final spm and
        // the map.
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(targetView, block, spm, map);
    }

    /**
     * 合并额外的统计数据
     */
    public static void appendStatisticExtras(final View targetView, final Map<String, String> existingMap) {
        if (targetView == null || existingMap == null) {
            return;
        }
        final Context context = targetView.getContext();
        // Extras come only from Activity contexts that also implement TrackablePage; other views
        // leave the map as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (activity instanceof TrackablePage) {
            // The result of mergeAbsentValues is then copied over existingMap, so any key it
            // returns replaces the entry already there.
            final Map<String, String> extraMap = SpmUtils.mergeAbsentValues(existingMap, FragmentFlowTracker.resolveFlowTrackFragment((TrackablePage) activity).getStatisticExtraMap());
            if (extraMap != null && !extraMap.isEmpty()) {
                existingMap.putAll(extraMap);
            }
        }
    }

    /**
     * 对map中非空的值做URL编码，已编码过的map直接跳过
     *
     * @param originValueMap
     */
    public static void encodeValues(final Map<String, String> originValueMap) {
        if (originValueMap == null) {
            return;
        }
        // A map already marked as encoded, whether by this method or by a caller, is returned
        // unchanged.
        if ("true".equals(originValueMap.get("encode"))) {
            return;
        }
        for (Map.Entry<String, String> entry : originValueMap.entrySet()) {
            try {
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // Replacing the value of an existing key is not a structural change to a
                    // HashMap, so writing during this entrySet loop does not throw
                    // ConcurrentModificationException. A failed encoding leaves that value as it
                    // was.
                    originValueMap.put(entry.getKey(), URLEncoder.encode(value, "UTF-8"));
                }
            } catch (Exception ignore) {
            }
        }
        // The marker is added after the loop, so it is never encoded itself.
        originValueMap.put("encode", "true");
    }

    public static String pageSpmUrl(Activity activity) {
        try {
            return UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        return "0.0.0.0";
    }

    public static String pageSpmPre(Activity activity) {
        try {
            return UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(activity);
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        return "0.0.0.0";
    }


    public static void startExposeTrack(Activity activity) {
        // Not wrapped in try/catch, so any exception reaches the caller; the same is true of
        // refreshExposure.
        UTTeamWork.getInstance().startExpoTrack(activity);
    }

    public static void refreshExposure() {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

}
