/*
 * Keeps the client trying to log back in while it is running. startup moves mState to running and
 * installs a ConnectivityWatcher whose events go to onNetworkAvailable or
 * callback.onNetworkUnavailable. onStatusChange starts a jittered periodic timer when the status
 * asks for re-login, and stops it on LOGINED. Each tick bumps reconnectCounter, and
 * shouldReconnect turns only some ticks into attempts. checkAndReconnect fires
 * callback.shouldReconnect only if the network is reachable and the stored login time is under
 * three hours old.
 */
package com.qiyukf.nimlib.push;

import android.content.Context;
import android.os.SystemClock;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.utils.system.NetworkUtil;
import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.SDKState;
import com.qiyukf.nimlib.push.net.NetworkEnums;
import com.qiyukf.nimlib.push.net.lbs.LbsManager;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkKeeper {

    /**
     * 当前状态
     */
    private final int STATE_STOP = 0;
    private final int STATE_RUNNING = 1;

    private Timer reconnectTimer;
    private ConnectivityWatcher mConnectivityWatcher;
    /**
     * Counts timer ticks since the current timer started; it is reset to 0 on each start, so the
     * first tick sees 1.
     */
    public AtomicInteger reconnectCounter = new AtomicInteger();
    private boolean wifi = false;
    private AtomicInteger mState = new AtomicInteger(STATE_STOP);
    /**
     * Starts at construction time and is updated only when checkAndReconnect actually calls the
     * callback.
     */
    private long lastLoginTime = SystemClock.elapsedRealtime();
    public Callback callback;

    static {
        ReportUtil.addClassCallTime(-1821146859);
    }

    public interface Callback {
        void shouldReconnect();
        void onNetworkUnavailable();
    }

    public NetworkKeeper(Callback callback) {
        this.callback = callback;
    }

    /*
     * 是否需要重新登录（登录时间超过3小时后不再自动重连）
     */
    private boolean shouldAutoReconnect() {
        long loginTime = UnicornPreferences.getLoginTime();
        // Integer division by 10,800,000 ms is 0 for anything under three hours, so 2h59m gives
        // true and exactly 3h gives false; a login time in the future also gives true.
        return (System.currentTimeMillis() - loginTime) / (1000 * 60 * 180) <= 0;
    }

    private void startReconnect() {
        if (mState.get() == STATE_STOP) {
            return;
        }
        // A running timer is kept as is, so repeated re-login statuses never schedule a second
        // timer or reset the counter.
        if (reconnectTimer != null) {
            return;
        }
        // The remainder lies in -9..9, so jitter is 0..9.
        final int jitter = Math.abs(new Random().nextInt() % 10);
        reconnectCounter.set(0);
        reconnectTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (shouldReconnect(reconnectCounter.incrementAndGet())) {
                        if (checkAndReconnect()) {
                            NimLog.d("core", "relogin because of reconnect timer");
                        }
                    }
                } catch (Throwable e) {
                    NimLog.e("core", "reconnect error", e);
                }
            }
        };
        // With jitter 7, the first tick comes after 8 s and the next every 17 s; the delay is 5–9
        // s and the period 10–19 s.
        reconnectTimer.schedule(t, (jitter / 2 + 5) * 1000, (jitter + 10) * 1000);
    }

    private void stopReconnect() {
        if (reconnectTimer != null) {
            // A cancelled Timer cannot be reused, so it is dropped and startReconnect builds a new
            // one.
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    public boolean checkAndReconnect() {
        if (!isReachable()) {
            NimLog.v("core", "network is not available");
            return false;
        }

        if (!shouldAutoReconnect()) {
            NimLog.v("core", "over time login");
            return false;
        }

        // lastLoginTime is set only on this path, which feeds the 15-minute test in
        // onNetworkAvailable.
        callback.shouldReconnect();
        lastLoginTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void checkOnForeground() {
        if (SDKState.getStatus().shouldReLogin()) {
            // Stopping first forces a fresh timer, so the counter restarts and attempts resume at
            // the quick power-of-two pace.
            stopReconnect();
            startReconnect();
        }
    }

    /**
     * 是否可达
     *
     * @return 返回网络是否可达
     */
    public boolean isReachable() {
        return mConnectivityWatcher != null && mConnectivityWatcher.isAvailable();
    }

    /**
     * 网络可用
     */
    public void onNetworkAvailable() {
        boolean previous = wifi;
        // elapsedRealtime is in milliseconds, so the 15-minute limit is given in milliseconds.
        boolean afterLoginSuccess = SystemClock.elapsedRealtime() - lastLoginTime > 15 * 60 * 1000;

        wifi = NetworkUtil.isWifi(SDKCache.getContext());
        // Route data is reset whenever Wi-Fi is up, and also when leaving Wi-Fi.
        if (wifi || previous != wifi) {
            LbsManager.sharedInstance().resetAll(); // 网络切换时，需要重新获取最优路线
        }

        // The attempt is left to the timer only when a timer exists, the service is unbound, and
        // under 15 minutes have passed since the last attempt; otherwise it tries now.
        if (reconnectTimer != null && !SDKState.serviceBound() && !afterLoginSuccess) {
            NimLog.core("background mode, wait for timer");
        } else {
            NimLog.core("network available, login");
            checkAndReconnect();
        }
    }

    public void onStatusChange(StatusCode status) {
        // Ignored before startup and after shutdown.
        if (mState.get() != STATE_RUNNING) {
            return;
        }

        if (status == StatusCode.LOGINED) {
            stopReconnect();
        } else if (status.shouldReLogin()) {
            startReconnect();
        }
    }

    /**
     * 是否需要重新登录
     *
     * @param counter 执行次数
     * @return 返回是否需要重新登录
     */
    public boolean shouldReconnect(int counter) {
        final int minInterval = SDKState.serviceBound() ? 16 : 64;
        if (counter <= 0) {
            return false;
        }
        if ((counter < minInterval * 2)) {
            // Below twice the interval, only powers of two pass. When bound, that gives ticks 1,
            // 2, 4, 8, 16, and later ones where counter % 16 == 15: 47, 63, 79. When unbound, 1
            // through 64, then 191, 255.
            return (counter & (counter - 1)) == 0;
        }
        return counter % minInterval == minInterval - 1;
    }

    /**
     * 关闭
     */
    public void shutdown() {
        NimLog.test("networkKeeper shutdown");
        // compareAndSet lets only one caller do the teardown; nulling the watcher makes
        // isReachable false afterwards.
        if (!mState.compareAndSet(STATE_RUNNING, STATE_STOP)) {
            return;
        }
        if (mConnectivityWatcher != null) {
            mConnectivityWatcher.shutdown();
            mConnectivityWatcher = null;
        }
        stopReconnect();
    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public void startup(Context context) {
        if (!mState.compareAndSet(STATE_STOP, STATE_RUNNING)) {
            return;
        }

        NimLog.test("networkKeeper startup");

        // 监听网络状态
        if (mConnectivityWatcher == null) {
            ConnectivityWatcher.Callback netCallback = new ConnectivityWatcher.Callback() {
                @Override
                public void onNetworkEvent(NetworkEnums.Event event) {
                    switch (event) {
                        case NETWORK_AVAILABLE:
                            onNetworkAvailable();
                            break;
                        case NETWORK_CHANGE:
                            // A change is reported as a drop and then treated as a new network, so
                            // the caller disconnects before the reconnect check.
                            callback.onNetworkUnavailable();
                            onNetworkAvailable();
                            break;
                        case NETWORK_UNAVAILABLE:
                            callback.onNetworkUnavailable();
                            break;
                        default:
                            break;
                    }
                }
            };
            mConnectivityWatcher = new ConnectivityWatcher(context, netCallback);
            mConnectivityWatcher.startup();
        }
    }

}
