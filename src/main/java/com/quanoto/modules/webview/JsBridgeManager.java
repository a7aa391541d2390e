/*
 * Routes named calls from web pages to JsObserver handlers, and routes activity results back to
 * handlers waiting on a request code. invokeCall and handleCall look up a registered observer by
 * its JS method name and, failing that, build one by reflection from a class name derived from the
 * call name. onActivityResult first asks registered observers that are JsResultObservers, then a
 * separate map keyed by the request code as a string, and removes that map entry after use.
 * canHandle decides whether a URL may reach the bridge at all.
 */
package com.quanoto.modules.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.quanoto.modules.webview.manager.WebSwitchConfig;

import app.startup.AppInfo2;
import app.jsbridge.NativeCallDispatcher;
import app.log.KLog;
import app.share5.WebUrlHelper;
import app.util.UrlUtils;
import net.melsatia.ContextJsonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JsBridgeManager implements NativeCallDispatcher {
    /**
     * Shared by all instances through the static field; its starting value is 5999.
     */
    public static AtomicInteger requestCodeCounter = new AtomicInteger(5999);
    public List<JsObserver> observers;
    public HashMap<String, JsResultObserver> resultObservers;

    public JsBridgeManager() {
        // The synchronized wrapper makes single add, remove and contains calls lock the list.
        this.observers = Collections.synchronizedList(new ArrayList<JsObserver>());
        // Keyed by the request code as a decimal string, so code 6000 is stored under "6000";
        // onActivityResult consumes each entry once.
        this.resultObservers = new HashMap<>();
    }

    /**
     * Returns the first observer whose getJsMethod equals jsMethod exactly, case included, or null
     * for a null or empty name or when nothing matches.
     */
    public final JsObserver findObserver(String jsMethod) {
        if (TextUtils.isEmpty(jsMethod)) {
            return null;
        }
        for (JsObserver observer : this.observers) {
            if (jsMethod.equals(observer.getJsMethod())) {
                return observer;
            }
        }
        return null;
    }

    @Override
    public boolean handleCall(Context context, String mName, int invokeId, JSONObject argJson, ContextJsonCallback callback) {
        JsObserver observer = this.findObserver(mName);
        if (observer == null) {
            try {
                // Reflective fallback: the first letter of mName is upper-cased and appended to a
                // fixed prefix, so a call named "share" loads class JsObserverShare in the event
                // package. The new instance is not registered, so each such call builds a fresh
                // object. Any failure leaves observer null, including no such class, and also an
                // empty or null mName, whose substring call throws inside the try.
                observer = (JsObserver) Class.forName("com.quanoto.modules.jsbridge.event.JsObserver" + mName.substring(0, 1).toUpperCase() + mName.substring(1)).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KLog.errorFormatted("KLWeb", "WebJsManagerV2", "bridge name -> %s", observer);
        // Returns true only when a handler was found or created; false reports the call as not
        // handled.
        if (observer != null) {
            observer.onEvent(context, invokeId, argJson, callback);
            return true;
        }
        return false;
    }

    @Override
    public void registerObserver(JsObserver observer) {
        if (observer == null) {
            return;
        }
        // Uses equals, so the same instance is stored once and a repeat registration is ignored;
        // two different observers with the same method name can both be stored, and findObserver
        // returns the earlier one.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public final JsResultObserver findResultObserver(int requestCode) {
        for (JsObserver observer : this.observers) {
            // Only observers that also implement JsResultObserver are considered; the first with a
            // matching request code wins.
            if (observer instanceof JsResultObserver && requestCode == (((JsResultObserver) observer).getRequestCode())) {
                return (JsResultObserver) observer;
            }
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registered observers take precedence over the map, which is consulted only when none
        // matched; the map entry is removed after its handler has run.
        JsResultObserver observer = this.findResultObserver(requestCode);
        if (observer != null) {
            observer.onActivityResult(requestCode, resultCode, data);
        } else {
            String sRequestCode = Integer.toString(requestCode);
            final JsResultObserver resultObserver = this.resultObservers.get(sRequestCode);
            if (resultObserver != null) {
                resultObserver.onActivityResult(requestCode, resultCode, data);
                this.resultObservers.remove(sRequestCode);
            }
        }
    }

    public void removeObserver(String jsMethod) {
        JsObserver observer = this.findObserver(jsMethod);
        if (observer == null) {
            return;
        }
        // Removes only the first observer with that method name; any later one with the same name
        // stays.
        this.observers.remove(observer);
    }

    /**
     * 判断参数对应的URL是否白名单URL
     */
    public boolean isWhitelistedUrl(String url) {
        // Host and path must both be non-empty, the host must match exactly, and the path must
        // start with "/quanoto/".
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = UrlUtils.getHost2(url);
        String path = UrlUtils.getPath(url);
        // For example, host m.partner.example with path /quanoto/a passes, while path /quanoto
        // without the trailing slash fails.
        return !TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(path)
                && host.equals("m.partner.example")
                && path.startsWith("/quanoto/");
    }

    @Override
    public boolean canHandle(String url) {
        // Checked in order with short-circuiting: either debug flag opens the bridge to every URL,
        // then inject hosts, then the whitelist.
        return AppInfo2.DEBUG
                || WebSwitchConfig.isDebugEnabled()
                || WebUrlHelper.isInjectHost(url)
                || isWhitelistedUrl(url);
    }

    @Override
    public void invokeCall(Context context, String call, int callbackId, JSONObject data, ContextJsonCallback callback) {
        // The boolean result of handleCall is discarded here.
        handleCall(context, call, callbackId, data, callback);
    }
}
