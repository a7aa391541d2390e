/*
 * An unbound service that runs one merge per start command. Each onStartCommand registers a local
 * receiver for the cancel action and creates a new AsyncMergeManager for the intent. A cancel
 * broadcast is forwarded to the current manager. When the manager reports completion or error, the
 * receiver is unregistered and the service stops itself. A second start replaces the manager
 * field, so cancel then reaches only the latest merge.
 */
package com.taobao.taopai.business.videomerge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoMergeService extends Service {
    private AsyncMergeManager mAsyncMergeManager;

    private AsyncMergeReceiver mReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is registered before the merge starts so a cancel sent right after starting
        // is delivered.
        registerReceiver();
        startAsyncMerge(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called for both success and failure, so the service stops either way.
     */
    private void onCompleteMerge() {
        unregisterReceiver();
        stopSelf();
    }

    private void startAsyncMerge(Intent intent) {
        // 构造AsyncMergeManager实例，开始异步合成
        mAsyncMergeManager = new AsyncMergeManager(this, () -> onCompleteMerge());
        mAsyncMergeManager.start(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    /**
     * 注册取消合成的广播接收器
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AsyncMergeConst.ACTION_CANCEL_ASYNC_MERGE);
        // An earlier receiver is removed first so only one is registered with
        // LocalBroadcastManager.
        if (mReceiver != null) {
            unregisterReceiver();
        }
        mReceiver = new AsyncMergeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * 取消合成的广播接收器
     */
    public class AsyncMergeReceiver extends BroadcastReceiver {
        private AsyncMergeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 取消异步合成
            if (mAsyncMergeManager != null) {
                // Reads the outer service's current manager, so it cancels whichever merge was
                // started last.
                mAsyncMergeManager.cancel();
            }
        }
    }
}
