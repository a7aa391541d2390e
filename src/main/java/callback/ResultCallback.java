package callback;

/**
 * Told once an operation ends: its result, or the error it failed with (the other one is null).
 */
public interface ResultCallback<T, E> {

    void onResult(T result, E error);
}
