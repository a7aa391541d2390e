package callback;

/**
 * Decides whether a result may still be delivered through a callback reference.
 */
public final class CallbackGuard {
    private CallbackGuard() {
    }

    /**
     * True for a null reference, a released callback, or one whose lifecycle has ended.
     */
    public static boolean isInvalid(CallbackRef<?> ref) {
        return ref == null || ref.get() == null || !ref.isValid();
    }
}
