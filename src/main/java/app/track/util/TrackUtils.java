/*
 * Helpers that send tracking data from a TrackInfo and read template descriptions from JSON.
 * exposeView, trackClick and commitAction each push the same spm, scm, log map and localCacheData
 * values, through an exposure, a click action or a caller-supplied action respectively.
 * parseTemplateItem builds a DXTemplateItem from fastjson data, and isValidTemplate checks
 * org.json data by the same name/version/url rule.
 */
package app.track.util;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.util.StringHelper;

import java.util.HashMap;

import app.log2.ErrorReporter;

public class TrackUtils {

    /**
     * 曝光
     */
    public static void exposeView(View view, TrackInfo trackInfo) {
        if (view == null || trackInfo == null) {
            return;
        }
        String utLogMap = trackInfo.getUtLogMap();
        HashMap<String, String> hashMap = new HashMap<>();
        // The log map and cached data travel in the extra map under these keys, while spm and scm
        // are passed separately.
        hashMap.put("utlogmap", utLogMap);
        hashMap.put("localCacheData", trackInfo.getLocalCacheData());
        UTTrackHelper.exposeWithSpm(view, trackInfo.getUtSpm(), trackInfo.getUtScm(), hashMap);
    }

    /**
     * 提交埋点
     */
    public static void commitAction(BaseAction action, TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        action.startBuild()
                .buildUTSpm(trackInfo.getUtSpm())
                .buildUTScm(trackInfo.getUtScm())
                .buildUTLogMap(trackInfo.getUtLogMap())
                .buildUTKey("localCacheData", trackInfo.getLocalCacheData())
                .commit();
    }

    /**
     * 解析content中的模板信息，有显式的template字段则从中获取，没有则取自身的name/version/url
     */
    public static DXTemplateItem parseTemplateItem(JSONObject content) {
        try {
            // 获取模板信息
            JSONObject templateInfoJson = null;
            // An explicit template object is preferred, but it counts only when name, version and
            // url are all non-empty; otherwise it is dropped and the top-level fields are tried.
            if (content.containsKey("template")) {
                templateInfoJson = content.getJSONObject("template");
                if (!StringHelper.isNotEmpty(templateInfoJson.getString("name"))
                        || !StringHelper.isNotEmpty(templateInfoJson.getString("version"))
                        || !StringHelper.isNotEmpty(templateInfoJson.getString("url"))) {
                    templateInfoJson = null;
                }
            }
            if (templateInfoJson == null) {
                if (StringHelper.isNotEmpty(content.getString("name"))
                        && StringHelper.isNotEmpty(content.getString("version"))
                        && StringHelper.isNotEmpty(content.getString("url"))) {
                    // The content object itself serves as the template when it carries all three
                    // fields.
                    templateInfoJson = content;
                }
            }
            if (templateInfoJson == null) {
                return null;
            }
            // 解析成模板对象
            DXTemplateItem templateItem = new DXTemplateItem();
            templateItem.name = templateInfoJson.getString("name");
            String versionStr = templateInfoJson.getString("version");
            // version must be a whole number: "12" gives 12, while "1.2" or "v1" throws and the
            // method returns null.
            try {
                templateItem.version = Long.parseLong(versionStr);
            } catch (Exception e) {
                return null;
            }
            templateItem.templateUrl = templateInfoJson.getString("url");
            return templateItem;
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return null;
        }
    }

    /**
     * 针对content中的模板信息，判断模板是否正确设置
     */
    public static boolean isValidTemplate(org.json.JSONObject contentInfoJson) {
        try {
            if (contentInfoJson == null) {
                return false;
            }
            // A complete template object is enough for true; an incomplete one falls through to
            // the top-level check rather than failing.
            if (contentInfoJson.has("template")) {
                org.json.JSONObject templateJson = contentInfoJson.optJSONObject("template");
                if (StringHelper.isNotEmpty(templateJson.optString("name")) &&
                        StringHelper.isNotEmpty(templateJson.optString("version")) &&
                        StringHelper.isNotEmpty(templateJson.optString("url"))) {
                    return true;
                }
            }
            // True only when the top-level name, version and url are all non-empty, for example
            // name "a", version "3" and url "u". Unlike parseTemplateItem, a non-numeric version
            // still passes here.
            return !StringHelper.isNotEmpty(contentInfoJson.optString("name")) ||
                    !StringHelper.isNotEmpty(contentInfoJson.optString("version")) ||
                    !StringHelper.isNotEmpty(contentInfoJson.optString("url")) ? false : true;
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return false;
        }
    }

    /**
     * 点击
     */
    public static void trackClick(View view, TrackInfo trackInfo) {
        if (view == null || trackInfo == null) {
            return;
        }
        // The click action is sent through TrackHelper with the view's context, carrying the same
        // four values as commitAction.
        TrackHelper.trackAction(view.getContext(), new UTClickAction().startBuild()
                .buildUTSpm(trackInfo.getUtSpm())
                .buildUTScm(trackInfo.getUtScm())
                .buildUTLogMap(trackInfo.getUtLogMap())
                .buildUTKey("localCacheData", trackInfo.getLocalCacheData())
                .commit());
    }
}
