/*
 * Supplies a JS engine with host-side hooks: the Android context, config lookups that just return
 * the caller's default, a log sink that does nothing, the V8 library path from WVCore, and
 * cross-process locking through ProcessLock. takeProcessLock hands back an opaque handle, which
 * releaseProcessLock later receives.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V8EngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:V8EngineDelegate";

    private Context mContext;
    private final String SO_NAME;

    static {
        ReportUtil.addClassCallTime(1503064535);
    }

    public V8EngineDelegate(Context context) {
        mContext = context;
        // Only "aarch64" selects the 64-bit library name; any other value, including a missing
        // os.arch property, gets the 32-bit name. In this class the name is used only in the debug
        // log.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public void log(LogData logData) {

    }

    @Override
    public String getWebViewCoreSoPath() {
        WVCore wvCore = WVCore.getInstance();
        return wvCore.getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String lockFile) {
        // Whatever tryLock returns becomes the handle that the engine passes back to
        // releaseProcessLock.
        return new ProcessLock(lockFile).tryLock();
    }

    @Override
    public void releaseProcessLock(Object handle) {
        // Only ProcessLock handles are unlocked; null or any other object is ignored.
        if (handle instanceof ProcessLock) {
            ((ProcessLock) handle).unlock();
        }
    }

}
