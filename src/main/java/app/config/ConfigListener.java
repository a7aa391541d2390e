/*
 * Callback that receives a freshly parsed config value when the server pushes an update.
 */
package app.config;

public interface ConfigListener<T> {
    void onServerConfigUpdate(T result);
}
