/*
 * Supplies the JS engine Delegate with what it needs from the host. The application context and
 * config values come from services looked up through RVProxy, the core library path comes from
 * a_2.gN().gP(), and a cross-process lock is taken and released through ProcessLock. Logging and
 * unzipping do nothing here.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.content.Context;
import android.taobao.windvane.extra.b.a_2;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class DefaultJSEngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";
    private final String SO_NAME;
    private final String UNZIP_SO_NAME = "libwebviewuc.so";

    /**
     * Picks the library name from the os.arch property, ignoring case: "aarch64" or "AARCH64"
     * gives libwebviewuc_64.so. Any other value, such as "armv7l", gives libwebviewuc.so, and so
     * does a missing property, because equalsIgnoreCase(null) is false.
     */
    public DefaultJSEngineDelegate() {
        String arch = System.getProperty("os.arch");
        if ("aarch64".equalsIgnoreCase(arch)) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String group, String key) {
        return RVProxy.get(RVConfigService.class).getConfig(group, key);
    }

    @Override
    public String getWebViewCoreSoPath() {
        return a_2.gN().gP();
    }

    @Override
    public void log(LogData logData) {

    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    /**
     * Each call builds a new ProcessLock named lockName and returns the result of its tryLock.
     */
    @Override
    public Object takeProcessLock(String lockName) {
        ProcessLock processLock = new ProcessLock(lockName);
        return processLock.tryLock();
    }

    /**
     * Unlocks only when the argument is a ProcessLock; null or any other object is ignored without
     * error.
     */
    @Override
    public void releaseProcessLock(Object lock) {
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }

}
