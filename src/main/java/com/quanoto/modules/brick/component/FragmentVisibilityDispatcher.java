/*
 * Process-wide singleton that relays a fragment's visibility change to listeners held by weak
 * reference. getInstance uses double-checked locking on the volatile field so that one instance is
 * created. dispatchVisibility prunes cleared or null references while it notifies the remaining
 * listeners in list order.
 */
package com.quanoto.modules.brick.component;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class FragmentVisibilityDispatcher {
    public static volatile FragmentVisibilityDispatcher instance = null;
    public List<WeakReference<VisibilityListener>> listeners;

    public static FragmentVisibilityDispatcher getInstance() {
        if (instance == null) {
            synchronized (FragmentVisibilityDispatcher.class) {
                if (instance == null) {
                    instance = new FragmentVisibilityDispatcher();
                }
            }
        }
        return instance;
    }

    public interface VisibilityListener {
        void onFragmentVisibility(BaseFragment fragment, boolean z);
    }

    public void dispatchVisibility(BaseFragment baseFragment, boolean z) {
        if (this.listeners == null) {
            return;
        }
        Iterator<WeakReference<VisibilityListener>> it = this.listeners.iterator();
        while (it.hasNext()) {
            WeakReference<VisibilityListener> next = it.next();
            VisibilityListener listener = next == null ? null : next.get();
            // Removal goes through the iterator, so pruning during the walk does not disturb the
            // iteration.
            if (listener == null) {
                it.remove();
            } else {
                listener.onFragmentVisibility(baseFragment, z);
            }
        }
    }
}
