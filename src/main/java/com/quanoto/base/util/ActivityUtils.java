/*
 * Keeps a process-wide list of activities ordered by their most recent creation or resume.
 * Lifecycle callbacks registered once by init feed the list, and so do the explicit
 * onActivityCreated, onActivityResume and onActivityDestroyed calls. Every stack query except init
 * calls ensureInit first, so registration happens lazily. The top lookups walk the list from its
 * end and skip activities that are finishing or destroyed, while a resume counter answers whether
 * any page is in front. Most other methods are aliases that delegate to isActivityAlive,
 * setTransparentStatusBar or openUrl, and openUrl builds an ACTION_VIEW intent that prefers a
 * handler in this app.
 */
package com.quanoto.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.content.ActivityNotFoundException;
import android.content.pm.ResolveInfo;

import com.quanoto.modules.seeding.live.play.widget.FloatingWindowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面工具：页面栈、页面是否存活、状态栏设置，以及按链接打开页面
 */
public class ActivityUtils {

    /**
     * The last element is the most recently created or resumed activity. Access is guarded by the
     * list's own monitor, and entries stay referenced until they are removed on destroy.
     */
    private static final List<Activity> sActivities = new ArrayList<>();
    /**
     * Resumes minus pauses, clamped at zero; it is changed only from the lifecycle callbacks.
     */
    private static int sResumed;
    /**
     * Set inside the synchronized init, so the callbacks are registered at most once.
     */
    private static boolean sRegistered;

    /** 在Application上登记生命周期回调，记录页面栈 */
    public static synchronized void init(Application application) {
        // A null application leaves sRegistered false, so a later ensureInit tries again.
        if (sRegistered || application == null) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The counter may be wrong when callbacks are registered while an activity is
                // already resumed. Its later pause then has no matching resume, and the clamp in
                // onActivityPaused keeps the count from going negative.
                sResumed++;
                // Resuming moves the activity to the end, so returning to an older page makes it
                // the top again.
                push(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sResumed = Math.max(0, sResumed - 1);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    private static void ensureInit() {
        if (!sRegistered) {
            // If AppContextAccess.get() yields null, init returns early and the next call tries
            // again.
            init(AppContextAccess.get());
        }
    }

    private static void push(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sActivities) {
            // Removing before adding keeps each activity at most once and moves it to the end.
            // This is why the callbacks and the explicit calls can both push for the same event
            // without leaving duplicates.
            sActivities.remove(activity);
            sActivities.add(activity);
        }
    }

    // ---------------------------------------------------------------- 页面栈

    public static void onActivityCreated(Activity activity) {
        ensureInit();
        push(activity);
    }

    /** Takes the activity off the page stack (the pair of onActivityCreated). */
    public static void onActivityDestroyed(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    public static void onActivityResume(Activity activity) {
        ensureInit();
        push(activity);
    }

    public static List<Activity> getActivityStack() {
        ensureInit();
        synchronized (sActivities) {
            // Returns a copy taken under the lock, so callers can iterate it without holding the
            // lock and without seeing later changes.
            return new ArrayList<>(sActivities);
        }
    }

    public static Activity getTopActivity() {
        ensureInit();
        synchronized (sActivities) {
            // Scans from the newest entry backwards and skips entries that are finishing or
            // destroyed but not yet removed. For example, with [A, B, C] and C finishing, the
            // result is B.
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity activity = sActivities.get(i);
                if (isActivityAlive(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static Activity getSecondTopActivity() {
        ensureInit();
        synchronized (sActivities) {
            int found = 0;
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity activity = sActivities.get(i);
                // Only alive entries reach the pre-increment, so dead entries are not counted.
                // With [A, B, C] all alive the result is B; if C is finishing it is A.
                if (isActivityAlive(activity) && ++found == 2) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity == getTopActivity();
    }

    /** 直播小窗的悬浮窗权限页已在 activity 之上：直播页不再重复打开它，期间也不理会播放器的消息 */
    public static boolean isFloatingActivity(Activity activity) {
        return activity != null && getTopActivity() instanceof FloatingWindowActivity;
    }

    public static void finishTopActivity() {
        Activity top = getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    /** 页面栈里还有别的页面可以返回 */
    public static boolean canGoBack(Activity activity) {
        // Counts every entry in the list, including ones that are finishing but not yet destroyed.
        return getActivityStack().size() > 1;
    }

    /** 应用有页面在前台 */
    public static boolean isActive() {
        ensureInit();
        return sResumed > 0;
    }

    // ---------------------------------------------------------------- 存活

    public static Activity getActivity(Context context) {
        // Unwraps nested ContextWrapper layers until it reaches an Activity. An Application ends
        // on a base context that is not a wrapper, so the result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 不是Activity的Context视为存活；Activity未结束、未销毁时存活 */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        if (activity == null) {
            // Contexts that are not activities, such as the Application, count as alive.
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so on older versions only isFinishing
        // decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    /**
     * Whether a window can still be shown or dismissed over context: its activity is alive (the
     * view's own when no context is given). The popups ask it for their content view before it is
     * shown, so the view need not be attached yet.
     */
    public static boolean isContextValid(Context context, View view) {
        // A given context always wins over the view. With context null and a view given, the
        // view's context is checked instead, and when both are null the result is false.
        return isActivityAlive(context != null || view == null ? context : view.getContext());
    }

    public static boolean isContextAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isActive(Context context) {
        return isActivityAlive(context);
    }

    /** 页面存活且在页面栈顶 */
    public static boolean isForeground(Context context) {
        Activity activity = getActivity(context);
        // Identity comparison; getTopActivity only ever returns alive activities.
        return activity != null && isActivityAlive(activity) && activity == getTopActivity();
    }

    // ---------------------------------------------------------------- 窗口与状态栏

    /** 状态栏透明，内容延伸到状态栏下 */
    public static void setTransparentStatusBar(Activity activity) {
        // Window.setStatusBarColor needs API 21.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The status bar colour is drawn only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces every system UI visibility flag set earlier on the decor view.
        // LAYOUT_FULLSCREEN lays content out under the status bar, and LAYOUT_STABLE keeps the
        // insets steady as bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupWindow(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupActivity(Activity activity) {
        // Unlike the other aliases, this also puts the activity on the page stack.
        onActivityCreated(activity);
        setTransparentStatusBar(activity);
    }

    public static void initActivity(Activity activity) {
        setupActivity(activity);
    }

    public static void init(Activity activity) {
        setupActivity(activity);
    }

    /**
     * 窗口模式：1 状态栏透明；2 全屏；3 状态栏透明且输入法弹出时调整布局；其他不变
     */
    public static void applyWindowMode(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        switch (mode) {
            case 1:
                setTransparentStatusBar(activity);
                break;
            case 2:
                // Hides the status bar through the window flag; mode 2 does no transparent setup.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case 3:
                setTransparentStatusBar(activity);
                // Sets the whole soft input mode, which replaces any state bits it had before.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            default:
                break;
        }
    }

    public static void setActivityMode(Activity activity, int mode) {
        applyWindowMode(activity, mode);
    }

    // ---------------------------------------------------------------- 按链接打开

    public static boolean openUrl(Context context, String url) {
        return openUrl(context, url, -1, false);
    }

    public static boolean openUrl(Context context, String url, boolean finishCurrent) {
        return openUrl(context, url, -1, finishCurrent);
    }

    /** 打开链接；requestCode>=0时等待结果；finishCurrent时随后关闭当前页面 */
    public static boolean openUrl(Context context, String url, int requestCode, boolean finishCurrent) {
        // A null context or an empty url returns false without starting anything.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = getIntentByUrl(context, url, null);
        boolean ok = false;
        if (intent != null) {
            try {
                Activity activity = getActivity(context);
                // The overloads pass -1 for a plain start. A result is requested only when an
                // activity can be found; otherwise startActivity is used and no result comes back.
                if (requestCode >= 0 && activity != null) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                ok = true;
            } catch (ActivityNotFoundException | SecurityException e) {
                // A missing handler or a refused start is reported as false instead of being
                // thrown.
                ok = false;
            }
        }
        // The current page is finished only after a successful start, and only when the context
        // itself is an Activity rather than a wrapper around one.
        if (ok && finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return ok;
    }

    public static boolean openUrlForResult(Context context, String url, int requestCode, boolean finishCurrent) {
        return openUrl(context, url, requestCode, finishCurrent);
    }

    public static boolean startActivityByUrl(Context context, String url) {
        return openUrl(context, url);
    }

    public static boolean startActivityByUrl(Context context, String url, boolean finishCurrent) {
        return openUrl(context, url, finishCurrent);
    }

    public static boolean startActivityByUrl(Context context, String url, int requestCode, boolean finishCurrent) {
        return openUrl(context, url, requestCode, finishCurrent);
    }

    public static boolean openWebPage(Context context, String url, boolean finishCurrent) {
        return openUrl(context, url, finishCurrent);
    }

    public static boolean startWebActivity(Context context, String url, boolean finishCurrent) {
        return openUrl(context, url, finishCurrent);
    }

    public static Intent getIntentByUrl(Context context, String url, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.startsWith("//") ? "https:" + url : url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 本应用能打开的链接交给本应用，否则交给系统
        Intent inApp = new Intent(intent).setPackage(context.getPackageName());
        // The query is limited to this app's own package; if any activity here matches, the intent
        // stays bound to this app. Otherwise the unrestricted intent is resolved by the system.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(inApp, 0);
        if (list != null && !list.isEmpty()) {
            intent = inApp;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (getActivity(context) == null) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, String url, boolean newTask, boolean clearTop) {
        Intent intent = getIntentByUrl(context, url, null);
        if (intent != null) {
            if (newTask) {
                // getIntentByUrl may already have added NEW_TASK; adding it again has no further
                // effect.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (clearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        return intent;
    }

    public static String getIdFromUri(Uri uri) {
        return StringUtils.getIdFromUri(uri);
    }

    public static String getIdFromUrl(String url) {
        return StringUtils.parseId(url);
    }

    public static String parseGoodsId(Uri uri) {
        return StringUtils.getIdFromUri(uri);
    }
}
