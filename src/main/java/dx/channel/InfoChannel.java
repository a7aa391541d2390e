package dx.channel;

/**
 * String key-value store; global picks the app scope, otherwise the page scope.
 */
public interface InfoChannel {
    String getInfo(boolean global, String key);

    void setInfo(boolean global, String key, String value);
}
