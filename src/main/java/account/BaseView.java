package account;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Marker of the app's view and service interfaces (the views presenters attach to, and the
 * services that ServiceRegistry hands out).
 */
public interface BaseView {
    /**
     * Lifecycle events of the owner a view is observing; views that care override it (several
     * with {@code @OnLifecycleEvent(ON_ANY)}). Services ignore it.
     */
    default void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
    }
}
