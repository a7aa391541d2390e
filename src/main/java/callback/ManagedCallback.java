package callback;

import lifecycle.LifecycleContext;

/**
 * Holds a callback together with the lifecycle (activity, fragment, view) that made it. The
 * callback stays valid while that lifecycle is alive; with no lifecycle it is always valid.
 */
public class ManagedCallback<T> implements CallbackRef<T> {
    private final T mCallback;
    private final LifecycleContext mLifecycleContext;

    public ManagedCallback(T callback, LifecycleContext lifecycleContext) {
        mCallback = callback;
        mLifecycleContext = lifecycleContext;
    }

    @Override
    public T get() {
        return mCallback;
    }

    @Override
    public boolean isValid() {
        return mCallback != null && (mLifecycleContext == null || mLifecycleContext.isAlive());
    }
}
