/*
 * Turns blank-screen detections from the container into BLANK_SCREEN operation messages for the
 * tools server. The two static helpers add or remove a marker in the app's start params; their
 * comments say it controls whether results are reported. onBlankScreen drops the event when tools
 * have not run, when the extra info is null or empty, or when the tools context is not in network
 * mode.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 页面白屏检查的入口
 */
@Keep
public class RVToolsBlankScreenExtension implements BlankScreenPoint {
    private static final String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    static {
        ReportUtil.addClassCallTime(132291567);
        ReportUtil.addClassCallTime(-1657078084);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * 开启页面白屏调试功能,只有开启了才会上报白屏检测的的结果
     */
    public static void enableBlankScreenDetect(App app) {
        // Enabling writes the key with value YES, and disabling removes the key rather than
        // writing another value.
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    /**
     * 关闭页面白屏调试功能,关闭后不会上报页面白屏检测结果
     */
    public static void disableBlankScreenDetect(App app) {
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }

        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());

        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);
        // The manager from RVProxy is used without a null check, so this relies on the hasRun
        // guard above implying a registered manager.
        if (!rvToolsKernelManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // The payload pairs the page URL with the raw detection detail, giving {page: <url>,
        // blankScreenDetail: {...}}.
        JSONObject data = new JSONObject();
        data.put("page", RVToolsCommonUtil.getPageUrl(page));
        data.put("blankScreenDetail", extraInfo);

        OperationRequest request = OperationRequest.obtain(MessageType.BLANK_SCREEN, data);
        RVLogger.d(LOG_TAG, "blank screen msg: " + request.toJSONString());
        rvToolsKernelManager.dispatchOperationMessage(request);
    }
}
