/*
 * Process-wide singleton that forwards EventBus network change events to weakly held listeners.
 * acquire and release count users, so the monitor registers with EventBus on the first acquire and
 * unregisters when the count falls back to zero. Listeners may be added at any time, but they hear
 * nothing unless a user holds an acquire.
 */
package app.dalleno;

import com.quanoto.modules.event.NetworkChangeEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络监听类管理
 */
public class NetworkChangeMonitor {

    public int refCount = 0;

    public volatile static NetworkChangeMonitor instance;
    /**
     * Double-checked locking on the volatile field creates a single instance the first time it is
     * needed.
     */
    public static NetworkChangeMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeMonitor.class) {
                if (instance == null) {
                    instance = new NetworkChangeMonitor();
                }
            }
        }
        return instance;
    }

    public void acquire() {
        // Registers only on the 0 to 1 change, so repeated acquires never register twice.
        refCount++;
        if (refCount == 1) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        refCount--;

        if (refCount == 0) {
            try {
                // Unregister errors are caught and printed, so release does not throw.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<WeakReference<NetworkChangeListener>> listeners = new ArrayList<>();

    public void addListener(NetworkChangeListener l) {
        if (l == null) {
            return;
        }
        for (WeakReference<NetworkChangeListener> listener: listeners) {
            if (listener == null) {
                return;
            }
            // Compared by identity, so adding the same listener again leaves a single entry.
            if (listener.get() == l) {
                return;
            }
        }
        listeners.add(new WeakReference<>(l));
    }

    public void removeListener(NetworkChangeListener l) {
        if (l == null) {
            return;
        }
        Iterator<WeakReference<NetworkChangeListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<NetworkChangeListener> listener = it.next();
            if (listener == null) {
                continue;
            }
            if (l == listener.get()) {
                it.remove();
                return;
            }
        }
    }

    /**
     * EventBus calls this on the main thread. Listeners already garbage-collected are pruned from
     * the list as it is walked, and each live one is notified.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }

        Iterator<WeakReference<NetworkChangeListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<NetworkChangeListener> reference = it.next();
            if (reference == null) {
                continue;
            }
            NetworkChangeListener listener = reference.get();
            if (listener == null) {
                it.remove();
                continue;
            }
            listener.onNetworkChanged();
        }

    }

}
