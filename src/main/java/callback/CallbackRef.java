package callback;

/**
 * A reference to a callback that may stop being valid, e.g. when the screen that made it is gone.
 */
public interface CallbackRef<T> {
    /**
     * The callback, or null once it has been released.
     */
    T get();

    /**
     * Whether results may still be delivered to the callback.
     */
    boolean isValid();
}
