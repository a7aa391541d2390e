package task;

/**
 * Work done on a pool thread whose result is handed back on the main thread
 * (see {@link TaskExecutor#execute(AsyncCallback)} and {@link lifecycle.LifecycleTask}).
 * <p>
 * Callers name the two halves differently, so each half has several names, one calling the next:
 * the background half is {@link #doInBackground()}, which by default is {@link #call()}, which by
 * default is {@link #load()}; the main-thread half is {@link #onPostExecute}, then
 * {@link #onResult}, {@link #onComplete}, {@link #onSuccess}, {@link #onLoaded}. An implementation
 * overrides one name of each half.
 */
public interface AsyncCallback<T> {

    default T doInBackground() {
        return call();
    }

    default T call() {
        return load();
    }

    default T load() {
        return null;
    }

    default void onPostExecute(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        onComplete(result);
    }

    default void onComplete(T result) {
        onSuccess(result);
    }

    default void onSuccess(T result) {
        onLoaded(result);
    }

    default void onLoaded(T result) {
    }
}
