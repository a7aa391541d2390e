package dx.channel;

/**
 * String key-value store; global picks the app scope, otherwise the page scope.
 */
public interface InfoChannel {
    String getInfo(boolean global, String key);

    void setInfo(boolean global, String key, String value);

    /** Drops the key; a null value removes it from the store. */
    default void removeInfo(boolean global, String key) {
        setInfo(global, key, null);
    }
}
