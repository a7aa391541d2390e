/*
 * Appends the tools' injected script to the framework's af-appx.min.js bundle when that resource
 * is intercepted. For any other url, when tools have not run, or when the raw script file is
 * empty, the method returns null instead of a replacement. Otherwise it returns a new
 * OfflineResource holding the original bytes followed by the script, and copies the original's
 * belongs-package when it has one.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.tools.R;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class RVToolsResourceInterceptExtension implements ResourceInterceptPoint {
    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    static {
        ReportUtil.addClassCallTime(1278442747);
        ReportUtil.addClassCallTime(752161311);
    }

    @Override
    public Resource intercept(Resource resource) {
        String url = resource.getUrl();
        // 在af-appx.min.js后面注入一段js代码
        if (TextUtils.isEmpty(url) || !url.startsWith("https://appx/af-appx.min.js")) {
            return null;
        }

        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return null;
        }

        OfflineResource result = null;
        RVLogger.d(LOG_TAG, "start inject js");
        String injectJs = RVToolsCommonUtil.readRawFile(R.raw.rvtools_inject_js);
        if (TextUtils.isEmpty(injectJs)) {
            RVLogger.d(LOG_TAG, "inject js is empty");
        } else {
            // Both the String constructor and getBytes use the platform default charset, so the
            // bytes round-trip only for content that charset can represent.
            String rawData = new String(resource.getBytes());
            rawData = rawData + injectJs;
            result = new OfflineResource(resource.getUrl(), rawData.getBytes());
            // Only an OfflineResource carries a belongs-package to copy; for other resource types
            // it stays unset on the result.
            if (resource instanceof OfflineResource) {
                result.setBelongsPackage(((OfflineResource)resource).getBelongsPackage());
            }
        }

        return result;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
