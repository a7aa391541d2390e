/*
 * Runs all scan control work on one dedicated HandlerThread. Each public method posts a runnable,
 * so changes take effect later, in the order they were called. attachScanService must come before
 * pauseScan, resumeScan, registerEngine and setEngineType, since those use scanService. init
 * supplies the context and callbackProvider that registerEngine and playBeep need, and release2
 * clears them again.
 */
package com.quanoto.base.util.qrcode;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;

/**
 * 管理扫码相关的一些操作
 */
public final class ScanManager {

    /**
     * Written only from runnables on the handler thread. This class sets it to 0, 1, 4, 5 or 6.
     */
    public int scanState = 0;

    public HandlerThread thread;
    public Handler handler;

    public Context context;
    public EngineCallbackProvider callbackProvider;

    public MPaasScanService scanService;
    public MediaPlayer player;

    public ScanManager() {
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        thread = new HandlerThread("Scan-Recognized", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void shutdown() {
        // Quitting drops messages still queued, so work posted just before may never run, and
        // later posts are not delivered.
        thread.quit();
    }

    public void pauseScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanState = 6;
                // An earlier attachScanService call is enough to set scanService, since posts run
                // in order.
                scanService.setScanEnable(false);
            }
        });

    }


    public void resumeScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanState = 4;
                scanService.setScanEnable(true);
            }
        });

    }

    public void registerEngine() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped silently if init has not run or release2 has cleared it.
                if (callbackProvider == null) {
                    return;
                }

                MaEngineService maEngineService = new MaEngineService();
                scanService.regScanEngine("MA", maEngineService.getEngineClazz(), callbackProvider.createCallback());
            }
        });
    }

    public void release2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing context makes later playBeep calls return early.
                context = null;
                callbackProvider = null;
                if (null != player) {
                    player.release();
                    player = null;
                }
            }
        });
    }

    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanState = 0;
            }
        });
    }

    public void attachScanService(final MPaasScanService service) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanService = service;
                scanState = 1;
            }
        });

    }

    /**
     * The values are applied later on the handler thread, so fields read on the calling thread
     * right after this call may still hold old values.
     */
    public void init(final Context context, final EngineCallbackProvider callbackProvider) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScanManager.this.context = context;
                ScanManager.this.callbackProvider = callbackProvider;
            }
        });

    }


    public void setEngineType(final BQCCameraParam.MaEngineType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanState = 5;
                scanService.setScanType("MA", type);
            }
        });

    }

    public void playBeep() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                // A notification volume of zero counts as silent mode and suppresses the beep.
                boolean isSilentMode = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0;
                if (isSilentMode) {
                    return;
                }
                if (null != player) {
                    player.start();
                }
            }
        });

    }


    public interface EngineCallbackProvider {
        BQCScanEngine.EngineCallback createCallback();
    }
}
