/*
 * Decides from remote config whitelists whether an app may use template snapshots, and writes or
 * reads the snapshot HTML at a file path built from the app's template data. saveTemplateSnapshot
 * and loadTemplateSnapshotFile both check isTemplateSnapshotEnabled first and then resolve the
 * path through getTemplateSnapshotFilePath. A load therefore finds a save made for the same page
 * path, user, framework and template version. Loading is also limited to the home page. Write and
 * read errors are logged and swallowed, so callers see either a silent no-op or a null result.
 */
package com.alibaba.ariver.resource.api.snapshot;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;

import java.io.File;

public class RVTemplateSnapshotUtils {

    private static final String TAG = "AriverRes:TemplateSnapshotProvider";
    /**
     * Subfolder of the application files directory; the template id adds one more level below it.
     */
    private static final String TEMPLATE_SNAPSHOT_DIR = "ariver_template_snapshot";
    /**
     * Suffix shared by every snapshot file name, after the framework, page, user and version
     * parts.
     */
    private static final String TEMPLATE_SNAPSHOT_FILE_NAME = "index.templateSnapshot.html";

    /**
     * 判断模板是否开启
     */
    public static boolean isTemplateSnapshotEnabled(App app) {
        // An exited app, or one without an AppModel, counts as disabled, so save and load stop
        // here.
        if (app == null || app.isExited()) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }

        // With no template config the template id stays empty, so a template whitelist can still
        // match through its "all" entry.
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        String appId = appModel.getAppId();
        String templateId = "";
        if (templateConfigModel != null) {
            templateId = templateConfigModel.getTemplateId();
        }

        // The start param appxRouteFramework equal to YES (any case) selects only the appxng
        // whitelist, and the app id whitelist is never checked on this path. A list of ["all"]
        // enables every such app, while ["t1"] enables only template id t1.
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))) {
            JSONArray templateIdWhiteList = RVProxy.get(RVConfigService.class)
                    .getConfigJSONArray("ta_templateSnapshotWhiteList_appxng");
            if (templateIdWhiteList != null
                    && (templateIdWhiteList.contains("all") || templateIdWhiteList.contains(templateId))) {
                RVLogger.d(TAG, "ta_templateSnapshotWhiteList_appxng hit, templateId: " + templateId);
                return true;
            }
            return false;
        } else {
            // For other apps the template id whitelist is tried first and the app id whitelist
            // second; a hit in either, or "all" in either, enables snapshots.
            JSONArray templateIdWhiteList = RVProxy.get(RVConfigService.class)
                    .getConfigJSONArray("ta_templateSnapshotWhiteList_templateId");
            if (templateIdWhiteList != null
                    && (templateIdWhiteList.contains("all") || templateIdWhiteList.contains(templateId))) {
                RVLogger.d(TAG, "ta_templateSnapshotWhiteList_templateId hit, templateId: " + templateId);
                return true;
            }

            JSONArray appIdWhiteList = RVProxy.get(RVConfigService.class)
                    .getConfigJSONArray("ta_templateSnapshotWhiteList_appId");
            if (appIdWhiteList != null && (appIdWhiteList.contains("all") || appIdWhiteList.contains(appId))) {
                RVLogger.d(TAG, "ta_templateSnapshotWhiteList_appId hit, templateId: " + appId);
                return true;
            }
            return false;
        }
    }

    public static void saveTemplateSnapshot(App app, String snapshot, String pagePath) {
        // Checks run in this order: the switch first, then the content, so a disabled app never
        // reaches the validity check or the file system.
        if (!isTemplateSnapshotEnabled(app)) {
            RVLogger.e(TAG, "templateSnapshot switch is disabled");
            return;
        }
        if (!RVSnapshotUtils.isValidSnapshot(snapshot)) {
            RVLogger.e(TAG, "saveTemplateSnapshot invalid snapshot string");
            return;
        }
        try {
            // The path can be null when the page path, template id or version is empty; any
            // failure here is caught and only logged.
            RVSnapshotUtils.writeToFile(snapshot, getTemplateSnapshotFilePath(app, pagePath));
        } catch (Throwable e) {
            RVLogger.e(TAG, "saveTemplateSnapshot exception!", e);
        }
    }

    public static byte[] loadTemplateSnapshotFile(App app, String pageUrl) {
        byte[] snapshotBuffer = null;
        if (!isTemplateSnapshotEnabled(app)) {
            RVLogger.e(TAG, "templateSnapshot switch is disabled");
            return null;
        }

        // Only the app's home page has a template snapshot, so any other page gets null without
        // touching the disk.
        if(!RVSnapshotUtils.isHomePage(app, pageUrl)){
            return null;
        }
        // The page URL is turned into the same page path form that saveTemplateSnapshot receives,
        // so both sides name the same file.
        String templateSnapshotFilePath = getTemplateSnapshotFilePath(app, RVSnapshotUtils.getPagePathFromPageUrl(pageUrl));
        if (TextUtils.isEmpty(templateSnapshotFilePath)) {
            RVLogger.e(TAG, "templateSnapshotFilePath is null");
            return null;
        }
        try {
            File file = new File(templateSnapshotFilePath);
            // A missing file is not an error: it is logged and the method returns null.
            if (file.exists()) {
                RVLogger.d(TAG, "templateSnapshot file existed: " + templateSnapshotFilePath);
                snapshotBuffer = RVSnapshotUtils.readFile(file);
                if (snapshotBuffer == null) {
                    snapshotBuffer = null;
                }
            } else {
                RVLogger.e(TAG, "templateSnapshot file not existed: " + templateSnapshotFilePath);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, " loadTemplateSnapshotFile error: " + t);
        }
        // Null on any failure path; otherwise the raw bytes read from the file.
        return snapshotBuffer;

    }

    /**
     * 目录: APP/files/ariver_template_snapshot/${templateId}
     * 文件名: appxV1(appxV2)_${pagePath}_${userId}_${templateVersion}_index.templateSnapshot.html
     */
    private static String getTemplateSnapshotFilePath(App app, String pagePath) {
        // A registered ISnapshotProxy takes over completely: its directory is returned as the
        // path, and pagePath and the naming below are ignored.
        ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
        if (snapshotProxy != null) {
            return snapshotProxy.getTemplateSnapshotExtDir(app);
        }

        // Framework prefix, so appxV1 and appxV2 snapshots of one template never share a file.
        String framework = "appxV1";
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))) {
            framework = "appxV2";
        }

        TemplateConfigModel templateConfigModel = app.getData(AppModel.class).getAppInfoModel().getTemplateConfig();

        String templateId = "";
        String templateVersion = "";
        if (templateConfigModel != null) {
            templateId = templateConfigModel.getTemplateId();
            templateVersion = templateConfigModel.getTemplateVersion();
        }

        // Without a page path, template id or template version there is no reliable name, so null
        // tells callers to skip the snapshot.
        if (TextUtils.isEmpty(pagePath) || TextUtils.isEmpty(templateId) || TextUtils.isEmpty(templateVersion)) {
            return null;
        }
        String userId = RVProxy.get(RVAccountService.class).getUserId();
        if (TextUtils.isEmpty(userId)) {
            // Without a user id, all such sessions share the "000" file.
            userId = "000";
        }

        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File dir = new File(context.getFilesDir() + File.separator + TEMPLATE_SNAPSHOT_DIR  + File.separator + templateId);
        // Example: page path pages/index/index becomes pages_index_index, and with user 123 and
        // version 1.0.0 under appxV1 the name is
        // appxV1_pages_index_index_123_1.0.0_index.templateSnapshot.html.
        String outPutFilePath = pagePath.replace('/', '_');

        String templateSnapshotFileName =   framework + "_" + outPutFilePath + "_" + userId + "_" + templateVersion + "_" + TEMPLATE_SNAPSHOT_FILE_NAME;
        File file = new File(dir, templateSnapshotFileName);
        return file.getAbsolutePath();
    }


}
