/*
 * Tracks how many activities are started, to mark foreground entry and later decide whether a push
 * click was a cold, foreground-hot or background-hot launch. Entering the foreground sets
 * pendingActiveSave; the next resume of a non-transit activity then saves the current time on a
 * pool thread and clears the flag. The first created activity, other than
 * NotificationClickedActivity, is remembered by hash for cold-launch checks. One shared instance
 * lives in InstanceHolder and registers its callbacks at most once, and only in the main process.
 */
package com.quanoto.modules.agoo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.accs.asp.AThreadPool;
import com.taobao.accs.utl.AgooActiveTimeProxy;
import com.xiaomi.mipush.sdk.NotificationClickedActivity;

import app.util.ProcessUtils;

import app.util.AppContextHolder;

/**
 * App生命周期跟踪，用于方便管理一些衍生的业务动作。
 */
public class AgooLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Started-but-not-stopped activities; a move from 0 to 1 is a foreground entry and back to 0 a
     * background entry.
     */
    public int activityCount = 0;
    public boolean started = false;
    /**
     * Set once and never reset, so it names the first real activity of the process.
     */
    public Integer firstActivityHash = null;
    /**
     * True from foreground entry until a non-transit activity resumes; isHotLaunch reads it.
     */
    public boolean pendingActiveSave = false;
    public boolean registered = false;

    public void register(Application app) {
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        if (registered) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // 标记首个Activity，用于判断启动类型
        if (firstActivityHash == null) {
            // The push transit page does not count as the first activity, so the page it opens can
            // be.
            if (activity instanceof NotificationClickedActivity) {
                // 跳过推送中转页
                return;
            }
            firstActivityHash = activity.hashCode();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            activityCount++;
            // started makes onAppForeground fire once per foreground period even when several
            // activities start.
            if (!started) {
                onAppForeground(activity);
                started = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Transit activities return before the flag is cleared, so it stays set until the real
        // destination resumes.
        if (activity instanceof NotificationClickedActivity) {
            return;
        }
        if (activity instanceof ThirdNotifyClickedActivity) {
            return;
        }
        if (pendingActiveSave) {
            saveActiveTimeAsync();
        }
        pendingActiveSave = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            activityCount--;
            if (activityCount == 0) {
                onAppBackground(activity);
                // Clearing started lets the next onActivityStarted count as a new foreground
                // entry.
                started = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // nothing to do
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing to do
    }

    public final void onAppForeground(Activity activity) {
        // 标记切前后台
        pendingActiveSave = true;
    }

    public final void onAppBackground(Activity activity) {
        // 无业务逻辑
    }

    /**
     * agoo通道：保存用户上次活跃时间
     */
    public void saveActiveTimeAsync() {
        // Writes off the calling thread; the stored time feeds the same-day check in
        // markLaunchType.
        AThreadPool.submitSingleTask(AgooLifecycleTracker::saveActiveTime);
    }

    public static void saveActiveTime() {
        long activeTime = System.currentTimeMillis();
        AgooActiveTimeProxy.saveLastActiveTime(AppContextHolder.context, activeTime);
    }

    public long getLastActiveTime() {
        return AgooActiveTimeProxy.getLastActiveTime(AppContextHolder.context);
    }

    /**
     * agoo通道：判断是否是冷启动
     */
    public boolean isColdLaunch(Activity launchActivity, boolean pushNotAllow) {
        // 只要是第一个启动的 Activity （收到通知后被拉起的Activity除外）
        return firstActivityHash != null && firstActivityHash.intValue() == launchActivity.hashCode() && !pushNotAllow;
    }

    /**
     * agoo通道：判断是否是热启动
     */
    public boolean isHotLaunch(Activity launchActivity, boolean pushNotAllow) {
        // True when the app is foreground and a non-transit activity has already resumed since
        // entry, meaning the user was in the app.
        return started && !pendingActiveSave;
    }

    /**
     * 懒加载单例
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final AgooLifecycleTracker INSTANCE = new AgooLifecycleTracker();

        public static AgooLifecycleTracker get() {
            return INSTANCE;
        }
    }

    public static AgooLifecycleTracker getInstance() {
        return InstanceHolder.get();
    }
}
