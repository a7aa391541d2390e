package app.dalleno;

/**
 * Told by NetworkChangeMonitor, on the main thread, each time the network state changes.
 */
public interface NetworkChangeListener {
    void onNetworkChanged();
}
