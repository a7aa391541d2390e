/*
 * Connects the mini-app container's ZCache proxy interfaces to the ZCacheManager singleton. Path
 * lookups, pack removal and sub-process config sync go straight to the manager. updatePackRemote
 * turns the manager's asynchronous updatePack callback into a blocking call, using a one-count
 * latch and a Bundle that only the callback fills. The local getMiniAppFilePath delegates to
 * getMiniAppFilePathRemote, so both reach the same manager lookup, and the two lifecycle hooks do
 * nothing.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheProxyImpl implements IZCacheProxy.ZCachePoint, IZCacheProxy.ZCachePointRemote {
    private static final String TAG = RVLogger.makeLogTag("TriverRes") + ".zcache";

    static {
        ReportUtil.addClassCallTime(1293517917);
        ReportUtil.addClassCallTime(640911948);
        ReportUtil.addClassCallTime(-1843951002);
    }

    @Override
    public String getMiniAppFilePathRemote(String packName, String packeInfo) {
        RVLogger.d(TAG, "getMiniAppFilePathRemote , packName = " + packName + ", packeInfo = " + packeInfo);
        return ZCacheManager.instance().getMiniAppFilePath(packName, packeInfo);
    }

    /**
     * Blocks the caller while ZCache updates the pack, waiting on the latch at most 2000 ms past
     * the requested timeout. The
     * bundle holds "packName" and "error" only if finish ran before the wait ended. Null is
     * returned only when the wait is interrupted.
     */
    @Override
    public Bundle updatePackRemote(String packName, String checkedList, int timeoutSecond) {
        CountDownLatch cdl = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        ZCacheManager.instance().updatePack(packName, checkedList, timeoutSecond, new IZCacheCore.UpdateCallback() {
            // Only the first finish call writes the bundle and releases the latch; any later call
            // is ignored.
            volatile boolean called = false;
            @Override
            public void finish(String packageName, com.taobao.zcachecorewrapper.model.Error error) {
                if (!called) {
                    called = true;
                    bundle.putString("packName", packageName);
                    bundle.putSerializable("error", error);
                    cdl.countDown();
                }
            }
        });

        try {
            // The 1000L keeps the product in long arithmetic, so a large timeout cannot overflow
            // int. For example, timeoutSecond 6 gives 6*1000+2000 = 8000 ms. The boolean result of
            // await is not checked, so after a timeout the bundle is returned without its keys and
            // the caller must inspect it.
            cdl.await(timeoutSecond * 1000L + 2000, TimeUnit.MILLISECONDS);
            RVLogger.d(TAG, "updatePackRemote success, packName = " + packName);
            return bundle;
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "updatePackRemote fail, packName = " + packName);
            return null;
        }
    }

    @Override
    public void removeAZCacheRemote(String packName) {
        RVLogger.d(TAG, "removeAZCacheRemote , packName = " + packName);
        ZCacheManager.instance().removeAZCache(packName);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public String getMiniAppFilePath(String packName, String packeInfo) {
        // The in-process lookup has the same body as the remote one here.
        return getMiniAppFilePathRemote(packName, packeInfo);
    }

    @Override
    public void syncSubProcessConfig() {
        // Forwards the request to sync the sub-process config to the manager; the lookup retry in
        // ZCacheUtils depends on this.
        ZCacheManager.instance().syncSubProcessConfig();
    }

}
