/*
 * Routes page-load events from H5 web containers to registered listeners and to a OneLink
 * callback. The events arrive as local broadcasts. init registers one receiver for the status
 * action and installs the default callback. The receiver reads the intent extras, builds a
 * two-entry extend map and picks a dispatch method by event type. Lifecycle and first-paint
 * dispatches copy the listener list under the shared LOCK, then call each listener outside the
 * lock. Performance events reach the callback only when a OneLink value can be found. Every path
 * catches Throwable and prints it, so no exception reaches the broadcast caller.
 */
package com.quanoto.onelink.page;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import navigation.PageSession;
import tracking.DefaultOneLinkCallback;

/**
 * H5页面埋点监听
 */

public class H5PageTracker {
    //线程锁
    public static final Object LOCK = new Object();
    /**
     * Changed only by the add and remove methods under LOCK; dispatchers iterate over a copy, not
     * over this list.
     */
    public final List<PageLifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Guarded by LOCK like lifecycleListeners and read only by dispatchFirstScreenPaint.
     */
    public final List<PageEventListener> pageEventListeners = new ArrayList<>();
    /**
     * Set by init to the default implementation; while it is null, performance events are dropped
     * without notice.
     */
    public OneLinkCallback oneLinkCallback;
    /**
     * The OneLink session of the last dispatched link; null before any.
     */
    public PageSession pageSession;

    /**
     * Within this class only this setter assigns the field; addPageSession registers listeners but
     * does not store the session here.
     */
    public void setPageSession(PageSession pageSession) {
        this.pageSession = pageSession;
    }

    /**
     * The session hears every page's lifecycle and first-paint events from now on.
     */
    public void addPageSession(PageSession pageSession) {
        // The list accepts duplicates, so adding the same session twice delivers every event to it
        // twice.
        addLifecycleListener(pageSession);
        addPageEventListener(pageSession);
    }

    /**
     * Each call registers a further receiver, so calling init twice dispatches each broadcast
     * twice. It also resets oneLinkCallback, so a custom callback must be set after init.
     */
    public void init(Context context) {
        registerStatusReceiver(context);
        //默认OneLink实现
        oneLinkCallback = new DefaultOneLinkCallback();
    }

    /**
     * Also calls listeners in list order; if one throws, the catch below ends the loop and later
     * listeners miss the event.
     */
    public final void dispatchPageFinished(final String containerId, final String identity, final Map<String, String> extend) {
        try {
            List<PageLifecycleListener> temp = null;
            // Copying under the lock lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException, and no listener runs while the lock is
            // held.
            synchronized (LOCK) {
                if (lifecycleListeners != null && lifecycleListeners.size() > 0) {
                    temp = new ArrayList<>(lifecycleListeners);
                }
            }
            // Returns early when nothing is registered, so an empty list costs one locked size
            // check.
            if (temp == null || temp.size() <= 0) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onPageFinished(containerId, identity, extend);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same snapshot-then-call pattern as dispatchPageFinished, over pageEventListeners
     * instead of lifecycleListeners.
     */
    public final void dispatchFirstScreenPaint(final String containerId, final String identity, final Map<String, String> extend) {
        try {
            List<PageEventListener> temp = null;
            synchronized (LOCK) {
                if (pageEventListeners != null && pageEventListeners.size() > 0) {
                    temp = new ArrayList<>(pageEventListeners);
                }
            }
            if (temp == null || temp.size() <= 0) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onFirstScreenPaint(containerId, identity, extend);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void dispatchPerformance(final String onLink, final String uuid, final String containerId, final String identity, final String data, final Map<String, String> extend) {
        try {
            //统一内部强行过滤
            String matchOneLink = null;
            if (TextUtils.isEmpty(onLink) && identity != null) {
                Uri matchUri = Uri.parse(identity);
                // getQueryParameter throws for an opaque URI such as "mailto:x", so it is called
                // only on hierarchical ones.
                if (matchUri.isHierarchical()) {
                    matchOneLink = matchUri.getQueryParameter("onelink");
                }
            }
            if (TextUtils.isEmpty(onLink) && TextUtils.isEmpty(matchOneLink)) {
                return;
            }
            if (oneLinkCallback != null) {
                oneLinkCallback.onOneLinkJump(onLink, uuid, containerId, identity, data, extend);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like dispatchPageFinished and also forwards the redirect target.
     */
    public final void dispatchRedirect(final String containerId, final String identity, final String target, final Map<String, String> extend) {
        try {
            List<PageLifecycleListener> temp = null;
            synchronized (LOCK) {
                if (lifecycleListeners != null && lifecycleListeners.size() > 0) {
                    temp = new ArrayList<>(lifecycleListeners);
                }
            }
            if (temp == null || temp.size() <= 0) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onPageRedirected(containerId, identity, target, extend);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same snapshot pattern as the other lifecycle dispatches.
     */
    public final void dispatchPageStarted(final String containerId, final String identity, final Map<String, String> extend) {
        try {
            List<PageLifecycleListener> temp = null;
            synchronized (LOCK) {
                if (lifecycleListeners != null && lifecycleListeners.size() > 0) {
                    temp = new ArrayList<>(lifecycleListeners);
                }
            }
            if (temp == null || temp.size() <= 0) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onPageStarted(containerId, identity, extend);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with the application context, so the receiver does not hold an activity. No
     * reference to the anonymous receiver is kept, so this class cannot unregister it.
     */
    public final void registerStatusReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quanoto.action.h5status");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                try {
                    // The event type comes from the "identity" extra, while the page identity
                    // comes from "url" and the container id from "page".
                    String type = intent.getStringExtra("identity");
                    String identity = intent.getStringExtra("url");
                    String containerId = intent.getStringExtra("page");
                    String pageType = intent.getStringExtra("pageview");
                    String channelType = intent.getStringExtra("webview");
                    // HashMap accepts null values, so a missing "pageview" or "webview" extra is
                    // stored as null under its key.
                    Map<String, String> extend = new HashMap<>(2);
                    extend.put("onelink_pageview_type", pageType);
                    extend.put("onelink_webview_type", channelType);
                    // A type that matches none of these branches is ignored.
                    if ("onPageStarted".equals(type)) {
                        dispatchPageStarted(containerId, identity, extend);
                    } else if ("onPageFinished".equals(type)) {
                        dispatchPageFinished(containerId, identity, extend);
                    } else if ("onPageFirstScreenPaint".equals(type)) {
                        dispatchFirstScreenPaint(containerId, identity, extend);
                    } else if ("onPageRedirected".equals(type)) {
                        String target = intent.getStringExtra("redirect_url");
                        dispatchRedirect(containerId, identity, target, extend);
                    } else if ("onPagePerformance".equals(type)) {
                        String data = intent.getStringExtra("data");
                        //拿到onelink唯一索引
                        String uuid = intent.getStringExtra("referrer");
                        String onLink = null;
                        if (uuid != null) {
                            Uri uri = Uri.parse(uuid);
                            String value = uri.getQueryParameter("onelink");
                            if (value != null) {
                                String[] tempArray = value.split("\\^");
                                if (tempArray != null && tempArray.length >= 1) {
                                    onLink = tempArray[0];
                                }
                            }
                        }
                        dispatchPerformance(onLink, uuid, containerId, identity, data, extend);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }, filter);
    }

    /**
     * Returns false for null without locking. Otherwise returns the result of List.add, which is
     * true even for a listener already present.
     */
    public boolean addPageEventListener(PageEventListener pageEventListener) {
        if (pageEventListener == null) {
            return false;
        }
        synchronized (LOCK) {
            return pageEventListeners.add(pageEventListener);
        }
    }

    /**
     * Same rules as addPageEventListener, applied to lifecycleListeners.
     */
    public boolean addLifecycleListener(PageLifecycleListener pageListener) {
        if (pageListener == null) {
            return false;
        }
        synchronized (LOCK) {
            return lifecycleListeners.add(pageListener);
        }
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls.
     */
    public boolean removePageEventListener(PageEventListener pageEventListener) {
        if (pageEventListener == null) {
            return false;
        }
        synchronized (LOCK) {
            return pageEventListeners.remove(pageEventListener);
        }
    }

    /**
     * Same first-match removal as removePageEventListener.
     */
    public boolean removeLifecycleListener(PageLifecycleListener pageListener) {
        if (pageListener == null) {
            return false;
        }
        synchronized (LOCK) {
            return lifecycleListeners.remove(pageListener);
        }
    }

    /**
     * INSTANCE is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static final H5PageTracker INSTANCE = new H5PageTracker();

        public static H5PageTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so getInstance is the only way to get a tracker.
     */
    private H5PageTracker() {

    }

    public static H5PageTracker getInstance() {
        return Holder.getInstance();
    }
}
