/*
 * Stateless static helpers for the tools layer. They check the current thread, parse numbers with
 * fallbacks and read a config switch for thread control. They start and end a TaskControlManager
 * found by reflection through RVToolsReflectUtils. They also read app pages and page URLs, change
 * start params, load raw resources, send render events and check for the first page. The only
 * shared state is the cached TaskControlManager class, which loadTaskControlClassIfNeeded fills
 * before each reflective call.
 */
package com.alibaba.ariver.tools.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RVToolsCommonUtil {

    /**
     * Null until Class.forName succeeds. If the class is absent it stays null, getDeclaredMethod
     * on null throws inside callStaticMethod, that exception is caught there, and the start or end
     * call does nothing.
     */
    private static Class<?> sTaskControlManagerClass;

    static {
        ReportUtil.addClassCallTime(-1800845393);
    }

    private RVToolsCommonUtil() {

    }

    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Falls back to defaultValue on null, empty or malformed input and on overflow; for example
     * "12a" gives defaultValue.
     */
    public static int safeParseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long safeParseLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 线程控制是否开启
     * @return
     */
    public static boolean isThreadControlOpen() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // The check ignores case, so "YES" also turns it on. A missing key reads as "", which
        // gives false, as does a missing config service.
        if (rvConfigService != null && "yes".equalsIgnoreCase(rvConfigService.getConfig("h5_doThreadControl_v2", ""))) {
            return true;
        }

        return false;
    }

    private static void loadTaskControlClassIfNeeded() {
        // While the class is missing, the lookup runs again on every start or end call.
        if (sTaskControlManagerClass == null) {
            try {
                sTaskControlManagerClass = Class.forName("com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过反射调用 TaskControlManager 的 start
     */
    public static void callThreadControlStart() {
        loadTaskControlClassIfNeeded();
        // Passing null for the parameter types means a no-argument lookup, and null values mean no
        // arguments to invoke.
        Object object = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (object != null) {
            RVToolsReflectUtils.callMethod(object, "start", null, null);
        }
    }

    /**
     * 通过反射调用 TaskControlManager 的 end
     */
    public static void callThreadControlEnd() {
        loadTaskControlClassIfNeeded();
        Object object = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass, "getInstance", null, null);
        if (object != null) {
            RVToolsReflectUtils.callMethod(object, "end", null, null);
        }
    }

    /**
     * Always returns a new mutable list, never null. Callers may change it without touching the
     * app's config model.
     */
    public static List<String> getAvailablePages(App app) {
        List<String> pages;
        if (app == null) {
            pages = new ArrayList<>();
        } else {
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
            if (appConfigModel == null || appConfigModel.getPages() == null
                    || appConfigModel.getPages().size() <= 0) {
                pages = new ArrayList<>();
            } else {
                pages = new ArrayList<>(appConfigModel.getPages());
            }
        }
        return pages;
    }

    public static String getPageUrl(Page page) {
        String pageUrl = "";
        if (page == null) {
            return pageUrl;
        }
        String pageUri = page.getPageURI();
        if (TextUtils.isEmpty(pageUri)) {
            return pageUrl;
        }
        // Only the hash part of the page URI is kept. A null page or an empty URI gives "".
        pageUrl = UrlUtils.getHash(pageUri);
        return pageUrl;
    }

    /**
     * 给主进程外的App设置为应用退出后结束小程序
     * @param app
     */
    public static void disableKeepAlive(App app) {
        // Keep-alive is turned off only for apps running outside the main process.
        if (app != null && app.getStartParams() != null && !ProcessUtils.isMainProcess()) {
            app.getStartParams().putString("enableKeepAlive", "NO");
        }
    }

    public static Application getApplicationContext() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if (service != null) {
            return service.getApplicationContext();
        }
        return null;
    }

    /**
     * Reads the whole raw resource into memory in 4096-byte chunks. Returns null when no
     * application context is available or when reading throws IOException.
     */
    public static String readRawFile(int resourceId) {
        String content = null;
        Context context = getApplicationContext();
        if (context != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // 加载文件
                InputStream inputStream = context.getResources().openRawResource(resourceId);
                byte[] bytes = new byte[4096];
                int size = -1;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((size = inputStream.read(bytes)) > 0) {
                    baos.write(bytes, 0, size);
                }
                inputStream.close();
            } catch (IOException e) {
                return null;
            }
            // Decodes the bytes with the platform's default charset.
            content = baos.toString();
        }
        return content;
    }

    public static void sendToRender(Page page, String event, JSONObject params) {
        if (page != null) {
            EngineUtils.sendToRender(page.getRender(), event, params, null);
        }
    }

    public static String getHost(String url) {
        Uri uri = Uri.parse(url);
        // Returns null when the URL has no authority, for example a relative path.
        return uri.getHost();
    }

    /**
     * 是否是首屏
     * @param page
     * @return
     */
    public static boolean isFirstPage(Page page) {
        // False unless both the page and its app are present.
        return page != null && page.getApp() != null && page.getApp().isFirstPage();
    }
}
