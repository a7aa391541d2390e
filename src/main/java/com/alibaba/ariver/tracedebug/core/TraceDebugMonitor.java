/*
 * Samples the running app's FPS, CPU and memory on a background handler thread and forwards each
 * value to a TraceDataReporter, tagged with the active page URI or an empty string. start()
 * creates a HandlerThread, starts FPS monitoring on the main thread and posts this Runnable. Each
 * run waits one beat of mBeatTime ms, uses mCount to pick which samples to take, and reposts
 * itself while status is true. stop() clears status, stops FPS monitoring on the main thread and
 * quits the thread.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugMonitor implements Runnable{

    private static final String TAG = "TraceDebugLog_TraceDebugMonitor";

    private HandlerThread thread;
    private Handler handler;

    private App app;

    /**
     * Written by start/stop on the caller's thread and read by run on the handler thread; volatile
     * so the loop sees a stop.
     */
    private volatile boolean status;

    private TraceDataReporter reporter;

    private MemoryCollector memoryCollector;
    private FpsCollector fpsCollector;
    private CpuCollector cpuCollector;


    /**
     * Beat counts between samples: CPU and memory every 10 beats, FPS every 20.
     */
    private final int OTHER_SIZE = 10;
    private final int FPS_SIZE = 20;
    /**
     * Private monitor used only for the timed wait in run; nothing in this class notifies it, so
     * each wait lasts the full beat unless interrupted.
     */
    private final Object collectLock = new Object();

    /**
     * Fixed at construction from TraceDebugProxy; when false, start() never launches the loop.
     */
    private boolean enabled;

    /**
     * Beat length in milliseconds; mCount is touched only on the handler thread.
     */
    private int mBeatTime = 100;
    private int mCount = 0;

    static {
        ReportUtil.addClassCallTime(-213821638);
    }

    /**
     * memoryCollector stays null when the app has no AppContext, and collectMemory retries
     * creating it later.
     */
    public TraceDebugMonitor(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        cpuCollector = new CpuCollector();
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            memoryCollector = new MemoryCollector(appContext.getContext());
        }else{
            RVLogger.e(TAG, "AppContext null");
        }
        fpsCollector = new FpsCollector();
        enabled = !RVProxy.get(TraceDebugProxy.class).disableDefaultNativePerfCollector(app.getAppId());
    }

    public boolean isRunning() {
        return status;
    }

    public void start() {
        // No-op when disabled or already running, so a repeated start() does not create a second
        // thread.
        if (!enabled || status) {
            return;
        }
        thread = new HandlerThread("TraceDebugMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
        // FPS monitoring is started and stopped on the main thread through
        // ExecutorUtils.runOnMain, while the handler thread only reads the result.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                fpsCollector.startMonitor();
            }
        });
        handler.post(this);
        status = true;
    }


    public void stop() {
        if (!status) {
            return;
        }
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                fpsCollector.stopMonitor();
            }
        });
        status = false;
        // Quitting the looper and removing callbacks together ensure no pending repost of this
        // Runnable runs.
        thread.quit();
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        synchronized (collectLock) {
            try {
                //休眠一定时间，每次唤醒一次线程去收集数据，然后发送出去
                collectLock.wait(mBeatTime);
            } catch (InterruptedException e) {
                //ignore
            }
        }
        // Trace from mCount 0: beat 0 sends FPS, CPU and memory; beat 10 sends CPU and memory;
        // beat 20 sends all three, resets mCount to 0, and the cycle repeats. At 100 ms per beat,
        // FPS goes out about every 2 s.
        if (mCount % FPS_SIZE == 0){
            collectFps();
        }
        if (mCount % OTHER_SIZE == 0){
            collectCpu();
            collectMemory();
            // After a CPU/memory sample the counter wraps within the FPS period, so the next
            // sample comes ten beats later, about 1000 ms at 100 ms per beat.
            mCount %= FPS_SIZE;
        }
        mCount ++;
        // Repost only while running, so after stop() the loop ends after the current beat.
        if (isRunning()) {
            handler.post(this);
        }
    }

    private void collectFps() {
        int fps = fpsCollector.getLiteProcessFps();
        Page page = app.getActivePage();
        reporter.sendFPS("", String.valueOf(fps), page == null ? "" : page.getPageURI());
    }

    private void collectMemory() {
        // Lazily retries creating the collector, in case the AppContext was missing at
        // construction.
        if (memoryCollector == null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                memoryCollector = new MemoryCollector(appContext.getContext());
            }
        }
        if (memoryCollector != null) {
            String memoryStr = memoryCollector.getLitePrcessMemory();
            Page page = app.getActivePage();
            reporter.sendMem("", memoryStr, page == null ? "" : page.getPageURI());
        }
    }

    private void collectCpu() {
        String cpuUsage = cpuCollector.getCpuUsage();
        //如果获取不到数据，不发送
        if (cpuUsage != null) {
            Page page = app.getActivePage();
            reporter.sendCpu("", cpuUsage, page == null ? "" : page.getPageURI());
        }
    }
}
