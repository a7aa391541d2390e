/*
 * Helpers for items rendered with DinamicX. They choose which engine wrapper renders an item, read
 * and validate the template descriptor embedded in a model's JSON, and report exposure tracking.
 * parseTemplate relies on hasTemplate to reject incomplete descriptors before it builds a
 * DXTemplateItem.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.UTTrackHelper;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.Map;

import app.garrarex.PelriToManager;

public class DXModelUtils {
    /**
     * Implemented by a Context that owns its own engine wrapper, so getPelriToManager2 can use
     * that wrapper instead of the shared one.
     */
    public interface DXManagerProvider {
        PelriToManager getPelriToManager();
    }

    /**
     * Prefers the context's own engine and falls back to the shared engine from DXEngineHolder.
     */
    public static PelriToManager getPelriToManager2(Context context) {
        if (context instanceof DXManagerProvider) {
            return ((DXManagerProvider) context).getPelriToManager();
        } else {
            return DXEngineHolder.getEngine(context);
        }
    }

    /**
     * An explicit getter takes priority over anything the context offers; with a null getter this
     * behaves exactly like getPelriToManager2.
     */
    public static PelriToManager getPelriToManagerOrDefault(Context context,
                                                              DXManagerProvider getter) {
        if (getter != null) {
            return getter.getPelriToManager();
        } else {
            return getPelriToManager2(context);
        }
    }

    /**
     * Returns null unless name, version and url are all non-empty and version parses as a long.
     * For example, version "12" gives 12, while "1.2" throws NumberFormatException and yields
     * null.
     */
    public static DXTemplateItem parseTemplate(com.alibaba.fastjson.JSONObject model) {
        if (!hasTemplate(model)) {
            return null;
        }
        com.alibaba.fastjson.JSONObject tmpTemplate = model.getJSONObject("template");
        if (tmpTemplate == null) {
            return null;
        }
        DXTemplateItem template = new DXTemplateItem();
        template.name = tmpTemplate.getString("name");
        String newVersionStr = tmpTemplate.getString("version");

        try {
            long newVersion = Long.parseLong(newVersionStr);
            template.version = newVersion;
        } catch (Exception ignore) {
            return null;
        }
        template.templateUrl = tmpTemplate.getString("url");
        return template;
    }

    /**
     * A null model, a missing template object, or any of the three strings being empty or missing
     * all count as no template.
     */
    public static boolean hasTemplate(JSONObject model) {
        if (model == null) {
            return false;
        }
        com.alibaba.fastjson.JSONObject tmpTemplate = model.getJSONObject("template");
        if (tmpTemplate == null) {
            return false;
        }
        String name = tmpTemplate.getString("name");
        String newVersionStr = tmpTemplate.getString("version");
        String url = tmpTemplate.getString("url");
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(newVersionStr) && !TextUtils.isEmpty(url);
    }

    public static void trackExposure(View view, PCDXBaseModel model) {
        // Exposure is skipped when there is no track info, and any exception during reporting is
        // swallowed so that tracking cannot break rendering.
        if (model != null && model.getTrackInfo() != null) {
            try {
                PCDXBaseModel.PCDXTrackInfo trackInfo = model.getTrackInfo();
                Map<String, String> properties = null;
                // properties stays null when there is no utlogmap; spm and scm are passed on as
                // they are, even when null.
                if (!TextUtils.isEmpty(trackInfo.getUtLogMap())) {
                    properties = new HashMap<>();
                    properties.put("utlogmap", trackInfo.getUtLogMap());
                }
                UTTrackHelper.exposeWithSpm(view, trackInfo.getUtSpm(), trackInfo.getUtScm(), properties);
            } catch (Exception ignore) {
            }
        }
    }
}
