/*
 * Gives the JS engine Delegate its host hooks. The application context and config values are read
 * from RVProxy services, the core library path is taken from a_2.gN().gP(), and named
 * cross-process locks go through ProcessLock. The log and unzip hooks are empty.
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

public class TriverJSEngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";
    private final String SO_NAME;
    private final String UNZIP_SO_NAME = "libwebviewuc.so";

    /**
     * The library name depends on os.arch, compared without case: "aarch64" maps to
     * libwebviewuc_64.so. Every other value, or a null property (which equalsIgnoreCase rejects),
     * maps to libwebviewuc.so. The chosen name is written to the debug log.
     */
    public TriverJSEngineDelegate() {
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
     * A fresh ProcessLock is created for every call, and what its tryLock returns is handed back
     * to the caller.
     */
    @Override
    public Object takeProcessLock(String lockName) {
        ProcessLock processLock = new ProcessLock(lockName);
        return processLock.tryLock();
    }

    /**
     * Calls unlock only on a ProcessLock instance; null or an object of another type is ignored.
     */
    @Override
    public void releaseProcessLock(Object lock) {
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }

}
