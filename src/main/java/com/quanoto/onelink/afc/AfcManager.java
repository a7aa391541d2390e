/*
 * Builds and reports flow-tracking ids for the ways the app can be entered: launcher start, share
 * code, push message, and opens with or without a link context. Each public track method gathers
 * its own fields into a report map, adds recovery data when the activity is being recreated, and
 * hands off to buildFlowTrack. buildFlowTrack composes a caret-separated id from the flow's
 * prefix, two type-specific segments and a random record id. saveAfcId then publishes that id as
 * the global _afc_id and, for link, unlink and message flows, persists it as last_afc_id, which
 * fillRecoveryInfo later reads back. Each track method catches Exception and prints it rather than
 * throwing to its caller.
 */
package com.quanoto.onelink.afc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.onelink.utils.OneLinkUtils;
import com.ut.mini.UTAnalytics;

import app.json.TimedJson;
import app.util.PreferenceUtils;
import onelink.afc.AfcContext;
import onelink.afc.FlowCustomsTracker;
import onelink.facade.OneTraceHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AfcManager {

    /**
     * Each constant's desc becomes the first caret-separated segment of the id built by
     * buildFlowTrack.
     */
    public enum FlowType {
        LAUNCH("afc_launch"), // 启动
        SHARE("afc_share"),   // 口令
        MESSAGE("afc_message"),// 消息推送
        LINK("afc_link"),
        UNLINK("afc_unlink");

        private final String desc;

        FlowType(String description) {
            this.desc = description;
        }
    }

    /**
     * Inputs for trackShareFlow: the business name and share code form bc_fl_src, and
     * koulingPayload is reported unchanged as share_payload.
     */
    public static final class SharePayload implements Serializable{
        public final String url;
        public final String businessName;
        public final String kouling;
        public final String koulingPayload;

        public SharePayload(String url, String businessName, String kouling, String koulingPayload) {
            this.url = url;
            this.businessName = businessName;
            this.kouling = kouling;
            this.koulingPayload = koulingPayload;
        }
    }

    /**
     * The id comes from the current global _afc_id, or from the persisted last_afc_id when that is
     * empty (an empty string if nothing was ever saved). Any throwable is printed, and the map
     * keeps whatever was put before it.
     */
    public static void fillRecoveryInfo(Map<String, String> reportMap) {
        try {
            String currentAfcId = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("_afc_id");
            String lastAfcId = TextUtils.isEmpty(currentAfcId) ? PreferenceUtils.getString("last_afc_id", "") : currentAfcId;
            reportMap.put("recovery_afc_id", lastAfcId);
            reportMap.put("recovery_flag", "true");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context reports nothing. The context's url becomes the url entry, and packageName and
     * bc_fl_src supply the id's middle segments.
     */
    public static void trackLinkFlow(Context context, Bundle savedInstanceState, AfcContext afcContext) {
        if (afcContext == null) {
            return;
        }
        try {
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("packageName", afcContext.packageName);
            reportMap.put("activityName", context.getClass().getName());
            reportMap.put("is_link", "true");
            reportMap.put("bc_fl_src", afcContext.bcFlSrc);
            reportMap.put("module", afcContext.module);
            reportMap.put("action", afcContext.action);
            reportMap.put("h5Url", afcContext.h5Url);
            reportMap.put("afc_payload", afcContext.toJson());
            // A non-null saved state means the activity is being recreated, so the report is
            // tagged with the id to recover.
            if (savedInstanceState != null) {
                fillRecoveryInfo(reportMap);
            }
            buildFlowTrack(FlowType.LINK, afcContext.url, reportMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The calling package comes from OneLinkUtils. A null url makes Uri.parse throw, which is
     * caught, so nothing is reported.
     */
    public static void trackUnlinkFlow(Context context, Intent intent, Bundle savedInstanceState, String url) {
        try {
            Uri uri = Uri.parse(url);
            String consumer = OneLinkUtils.getCallerPackage(context);
            String bcFlSrcStr = uri.getQueryParameter("bc_fl_src");
            // bc_fl_src falls back to the dastr query parameter; if both are missing,
            // buildFlowTrack uses nbc.
            if (TextUtils.isEmpty(bcFlSrcStr)) {
                bcFlSrcStr = uri.getQueryParameter("dastr");
            }

            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("packageName", consumer);
            reportMap.put("activityName", context.getClass().getName());
            reportMap.put("is_link", "false");
            reportMap.put("bc_fl_src", bcFlSrcStr);
            reportMap.put("h5Url", url);
            if (savedInstanceState != null) {
                fillRecoveryInfo(reportMap);
            }
            buildFlowTrack(FlowType.UNLINK, url, reportMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only for a MAIN plus LAUNCHER intent; the intent data, if any, becomes the url,
     * otherwise the url entry is null.
     */
    public static void trackLaunchFlow(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            String url = null;
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }

            if (isLauncherIntent(intent)) {
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("currentPackageName", context.getPackageName());
                buildFlowTrack(FlowType.LAUNCH, url, reportMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pushSource is passed as the url. A missing message id yields push_id agoo^0^null, while the
     * id segment itself becomes unknown.
     */
    public static void trackMessageFlow(Context context, Intent intent, Bundle savedInstanceState, String pushSource) {
        if (intent == null) {
            return;
        }
        try {
            String messageSource = intent.getStringExtra("AGOO_MESSAGE_SOURCE");
            String messageId = intent.getStringExtra("AGOO_MESSAGE_ID");

            final Serializable message = intent.getSerializableExtra("AGOO_MESSAGE");

            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("message_source", messageSource);
            reportMap.put("message_id", messageId);
            reportMap.put("push_id", "agoo^0^" + messageId);
            reportMap.put("message_payload", TimedJson.toJsonString(message));
            if (savedInstanceState != null) {
                fillRecoveryInfo(reportMap);
            }
            buildFlowTrack(FlowType.MESSAGE, pushSource, reportMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null sharePayload throws inside the try, so nothing is reported.
     */
    public static void trackShareFlow(Context context, SharePayload sharePayload) {
        try {
            Map<String, String> reportMap = new HashMap<>();
            String businessName = sharePayload.businessName;
            if (businessName == null) {
                businessName = "unknown";
            }

            String kouling = sharePayload.kouling;
            if (kouling == null) {
                kouling = "unknown";
            }

            String bc_fl_src = String.format("%s_\u00A5%s\u00A5", businessName, kouling);
            reportMap.put("appKey", businessName);
            reportMap.put("bc_fl_src", bc_fl_src);
            reportMap.put("share_payload", sharePayload.koulingPayload);
            buildFlowTrack(FlowType.SHARE, sharePayload.url, reportMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type, appKey, dpm, recordId
    public static String buildFlowTrack(FlowType type, String url, Map<String, String> reportMap) {
        // Returns the id saved and reported for this call. The map passed in is modified in place
        // by the url entry. Example: LINK with packageName com.example.app and empty bc_fl_src
        // gives afc_link^com.example.app^nbc^<uuid>_<millis>.
        StringBuffer builder = new StringBuffer();
        String uuid = UUID.randomUUID().toString();
        String recordId = uuid + "_" + getCurrentTime();
        if (reportMap == null) {
            reportMap = new HashMap<>();
        }
        reportMap.put("url", url);

        // If composing throws, the partly built id is still saved and reported below.
        try {
            if (type == FlowType.SHARE) {
                String appKey = reportMap.get("appKey");
                if (TextUtils.isEmpty(appKey)) {
                    appKey = "unknown";
                }
                String bc_fl_src = reportMap.get("bc_fl_src");
                if (TextUtils.isEmpty(bc_fl_src)) {
                    bc_fl_src = "unknown";
                }
                builder.append(FlowType.SHARE.desc).append("^").append(appKey).append("^")
                        .append(bc_fl_src).append("^").append(recordId);
            } else if (type == FlowType.MESSAGE) {
                String messageSource = reportMap.get("message_source");
                if (TextUtils.isEmpty(messageSource)) {
                    messageSource = "unknown";
                }
                String messageId = reportMap.get("message_id");
                if (TextUtils.isEmpty(messageId)) {
                    messageId = "unknown";
                }
                builder.append(FlowType.MESSAGE.desc)
                        .append("^").append(messageSource)
                        .append("^").append(messageId)
                        .append("^").append(recordId);
            } else if (type == FlowType.LINK || type == FlowType.UNLINK ) {
                String packageName = reportMap.get("packageName");
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "unknown";
                }

                String bc_fl_src = reportMap.get("bc_fl_src");
                if (TextUtils.isEmpty(bc_fl_src)) {
                    // Link flows without a source are marked nbc rather than unknown.
                    bc_fl_src = "nbc";
                }

                String dp = type.desc;
                String dpm;
                // An auth link replaces the source segment with is_auth; isAuthLink returns false
                // for every url, so the source is used.
                if (isAuthLink(url)) {
                    dpm = "is_auth";
                } else {
                    dpm = bc_fl_src;
                }
                builder.append(dp)
                        .append("^").append(packageName)
                        .append("^").append(dpm)
                        .append("^").append(recordId);
            } else if (type == FlowType.LAUNCH) {
                String dp = type.desc;
                // This value is not defaulted, so a missing currentPackageName is appended as the
                // text null.
                String packageName = reportMap.get("currentPackageName");
                String dpm = "1012_Initiactive";
                builder.append(dp)
                        .append("^").append(packageName)
                        .append("^").append(dpm)
                        .append("^").append(recordId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String afc_id = builder.toString();
        saveAfcId(type, afc_id);
        FlowCustomsTracker.track("afc_flow_track", afc_id, null, reportMap);
        return afc_id;
    }

    /**
     * Only link, unlink and message ids are persisted, so a later launch or share id does not
     * replace the value that fillRecoveryInfo falls back to.
     */
    public static void saveAfcId(FlowType type, String afc_id) {
        OneTraceHelper.setGlobalProperty3("_afc_id", afc_id); // UT
        OneTraceHelper.putExtra("_afc_id", afc_id); // 埋点
        if (type == FlowType.LINK || type == FlowType.UNLINK || type == FlowType.MESSAGE) {
            PreferenceUtils.putString("last_afc_id", afc_id);
        }
    }

    public static boolean isAuthLink(String url) {
        return false;
    }

    /**
     * getCategories can return null, so that is checked before contains.
     */
    public static boolean isLauncherIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return !TextUtils.isEmpty(intent.getAction())
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

}
