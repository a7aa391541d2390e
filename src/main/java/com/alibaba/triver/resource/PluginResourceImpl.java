/*
 * Finds, downloads and unpacks plugin packages. isAvailable and getInstallPath map a plugin's
 * package URL to the same file under the plugin directory. downloadApp blocks the caller through
 * up to three download attempts, each waiting at most 15 seconds for the transport callback, then
 * unzips the result into the plugin path. downloadAppAsync runs downloadApp on the urgent-display
 * executor and reports through the given callback and the hit-rate monitor.
 */
package com.alibaba.triver.resource;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.utils.ResUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * func  : plugin resource instance
 **/

public class PluginResourceImpl implements PluginResourceDelegate {

    static {
        ReportUtil.addClassCallTime(-1675205812);
        ReportUtil.addClassCallTime(-624006991);
    }

    @Override
    public boolean isAvailable(PluginModel pluginModel) {

        boolean result = false;

        // A null model or empty package URL gives false without touching the disk.
        if (pluginModel != null && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            //check if plugin is available
            Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // The file name comes from the package URL, so one URL always maps to the file that
            // getInstallPath returns.
            File pluginFile = new File(ResUtils.getPluginDir(context), ResUtils.packageUrl2FileName(pluginModel.getPackageUrl()));
            result = pluginFile.exists();
        }

        return result;
    }

    /**
     * Returns the unpacked plugin path, or "" for a null model or when every attempt fails; the
     * waits alone can hold the calling thread for about 45 seconds.
     */
    @Override
    public String downloadApp(final PluginModel pluginModel) {
       // blocking download, tried up to three times

        if (null != pluginModel) {

            String path = "";

            // The counter is decremented before the check, so values 2, 1 and 0 run an attempt and
            // -1 ends the loop: three attempts.
            int downloadRetryTimes = 3;

            while (true) {

                downloadRetryTimes--;
                if (downloadRetryTimes < 0) {
                    break;
                }
                final RVTransportService rvTransportService = RVProxy.get(RVTransportService.class);

                RVDownloadRequest rvDownloadRequest = new RVDownloadRequest();
                rvDownloadRequest.setDownloadUrl(pluginModel.getPackageUrl());
                // The zip is downloaded into the general resource directory and unzipped into the
                // plugin path computed further down.
                rvDownloadRequest.setDownloadDir(ResUtils.getDir(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));

                try {

                    // Latch and map are created per attempt, so a callback arriving late from an
                    // earlier attempt touches only that attempt's objects.
                    final CountDownLatch getResCountDownLatch = new CountDownLatch(1);

                    // Only onFinish writes here, keyed by the plugin's app id; a cancel, a failure
                    // or a timeout leaves it empty.
                    final Map<String, String> pathMap = new HashMap<>();

                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "plugin download resource the " + (3-downloadRetryTimes) + " time(s).");

                    rvTransportService.addDownload(rvDownloadRequest, new RVDownloadCallback() {
                        @Override
                        public void onFinish(String path) {
                            getResCountDownLatch.countDown();
                            pathMap.put(pluginModel.getAppId(), path);
                        }

                        @Override
                        public void onCancel(String downloadId) {
                            // A cancel is logged and then releases the latch with no path, which
                            // makes this attempt count as failed.
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_CANCELED", "0", downloadId, pluginModel.getAppId(), null, null);
                            getResCountDownLatch.countDown();
                        }

                        @Override
                        public void onProgress(String downloadId, int onPercent) {
                            //plugin not need
                        }

                        @Override
                        public void onPrepare(String downloadId) {
                            //plugin not need
                        }

                        @Override
                        public void onFailed(String downloadId, int errorCode, String errorMessage) {
                            // A failure is logged with its error code and message, then handled
                            // the same way as a cancel.
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(errorCode), errorMessage, pluginModel.getAppId(), null, null);
                            getResCountDownLatch.countDown();
                        }
                    });

                    // The boolean from await is ignored; a timeout simply leads to the path lookup
                    // below finding nothing.
                    getResCountDownLatch.await(15000L, TimeUnit.MILLISECONDS);

                    String zipPath = pathMap.get(pluginModel.getAppId());
                    // An empty or missing path logs an error and falls through to the next
                    // attempt.
                    if (!TextUtils.isEmpty(zipPath)) {

                        File file = new File(zipPath);

                        FileInputStream inputStream = new FileInputStream(file);
                        String plugPath =  ResUtils.getPluginPathByPackUrl(pluginModel.getPackageUrl());

                        ZipUtils.unZip(inputStream, plugPath);
                        // The downloaded zip is only marked for deletion when the VM exits, not
                        // removed right away.
                        file.deleteOnExit();
                        path = plugPath;
                        break;
                    } else {
                        RVLogger.e(RVLogger.makeLogTag("TriverRes"), "download error");
                    }
                } catch (InterruptedException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
                } catch (IOException ioException) {
                    RVLogger.w(Log.getStackTraceString(ioException));
                    RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
                } catch (Throwable throwable) {
                    RVLogger.w(Log.getStackTraceString(throwable));
                    RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
                }

            }

            if (TextUtils.isEmpty(path)) {
                return "";
            } else {
                return path;
            }

        }

        return "";

    }


    /**
     * Always returns null at once; the outcome arrives only through the callback, with error code
     * 1 on failure.
     */
    @Override
    public String downloadAppAsync(final PluginModel pluginModel, final InnerPluginDownloadCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                String path = downloadApp(pluginModel);
                if (TextUtils.isEmpty(path)) {
                    callback.onFailed(pluginModel, 1, "basic download failed");
                    // Hit-rate reporting follows the callback and records a failure as
                    // HTTP_FAILED.
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, false, "", "", "HTTP_FAILED");
                } else {
                    callback.onSuccess(pluginModel);
                    TriverResourceMonitor.resourceHitRate(pluginModel, true, false, "", "", "");
                }
            }
        });
        return null;
    }

    /**
     * Gives the same absolute path that isAvailable checks, whether or not the file exists; null
     * for a null model or empty URL.
     */
    @Override
    public String getInstallPath(PluginModel pluginModel) {
        String result = null;
        if (null != pluginModel && !TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            File pluginFile = new File(ResUtils.getPluginDir(context), ResUtils.packageUrl2FileName(pluginModel.getPackageUrl()));
            result = pluginFile.getAbsolutePath();
        }
        return result;
    }
}
