package com.quanoto.modules.cart.adapter.staggered;

import java.util.ArrayList;
import java.util.List;

/**
 * Global data-change listeners: an adapter registers while attached to its RecyclerView and
 * refreshes when notifyDataChanged() is called.
 */
public final class ListenerUtils {

    /** Called when global data changed. */
    public interface DataChangeListener {
        void onDataChanged();
    }

    private static final List<DataChangeListener> sListeners = new ArrayList<>();

    private ListenerUtils() {
    }

    /** A null or already registered listener is ignored. */
    public static synchronized void register(DataChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregister(DataChangeListener listener) {
        sListeners.remove(listener);
    }

    /** Calls every registered listener, on the calling thread. */
    public static void notifyDataChanged() {
        List<DataChangeListener> copy;
        synchronized (ListenerUtils.class) {
            copy = new ArrayList<>(sListeners);
        }
        for (DataChangeListener listener : copy) {
            listener.onDataChanged();
        }
    }
}
