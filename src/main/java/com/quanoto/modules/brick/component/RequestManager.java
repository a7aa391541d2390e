/*
 * Keeps a singleton registry of running QuanotoRequestEngine objects, grouped by each builder's
 * contentType and held by weak reference. enqueue creates a fresh engine and registers it under
 * the lock on the map, then starts the request outside the lock. cancelMatching walks a copy of
 * the map under the same lock and cancels the live call of each engine whose key passes a
 * KeyMatcher. cancelByKey is the exact-match case.
 */
package com.quanoto.modules.brick.component;

import android.text.TextUtils;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestManager {
    public static volatile RequestManager instance = null;
    public Map<String, List<WeakReference<QuanotoRequestEngine>>> requests = new HashMap<>();

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public static void enqueue(RequestBuilder requestBuilder) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        // Locking on the map object itself makes enqueue and cancelMatching exclusive with each
        // other.
        synchronized (getInstance().requests) {
            // The sweep visits every key on each call, so its cost grows with the number of
            // registered keys.
            for (Iterator<List<WeakReference<QuanotoRequestEngine>>> lists = getInstance().requests.values().iterator(); lists.hasNext(); ) {
                List<WeakReference<QuanotoRequestEngine>> entries = lists.next();
                for (Iterator<WeakReference<QuanotoRequestEngine>> it = entries.iterator(); it.hasNext(); ) {
                    if (it.next().get() == null) {
                        it.remove();
                    }
                }
                if (entries.isEmpty()) {
                    lists.remove();
                }
            }
            // Engines stored under a null or empty contentType are never reached by
            // cancelMatching, which skips such keys.
            List<WeakReference<QuanotoRequestEngine>> list = getInstance().requests.get(requestBuilder.contentType);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Held weakly, so the registry does not keep finished engines alive. Cleared entries,
            // and keys left with none, are dropped here.
            list.add(new WeakReference<>(quanotoRequestEngine));
            getInstance().requests.put(requestBuilder.contentType, list);
        }
        // Started after the lock is released, so request work does not run while other callers
        // wait on the map.
        quanotoRequestEngine.request(requestBuilder);
    }

    public static void cancelByKey(final String str) {
        cancelMatching(new KeyMatcher() {
            @Override // com.quanoto.modules.brick.component.RequestManager.KeyMatcher
            public boolean matches(String str2) {
                // Called only with non-empty keys, so str2 is never null here, and a null str
                // matches nothing.
                return str2.equals(str);
            }
        });
    }

    public static void cancelMatching(KeyMatcher keyMatcher) {
        Iterator<WeakReference<QuanotoRequestEngine>> it2;
        WeakReference<QuanotoRequestEngine> next;
        synchronized (getInstance().requests) {
            // A copy of the map is walked, so the loop sees a fixed snapshot of keys.
            for (Map.Entry<String, List<WeakReference<QuanotoRequestEngine>>> entry : new HashMap<>(getInstance().requests).entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && keyMatcher.matches(entry.getKey()) && entry.getValue() != null) {
                    it2 = entry.getValue().iterator();
                    while (it2.hasNext()) {
                        next = it2.next();
                        QuanotoRequestEngine engine = next != null ? next.get() : null;
                        // Engines with no call yet are passed over and stay registered.
                        if (engine != null && engine.call != null) {
                            engine.call.cancel();
                        }
                    }
                }
            }
        }
    }

    public interface KeyMatcher {
        boolean matches(String str);
    }
}
