package functions;

import io.reactivex.functions.Consumer;

/**
 * Takes the value (or the error) a single-value request delivers; a Consumer, so it is handed to
 * the request's subscribe directly.
 */
public interface ValueConsumer<T> extends Consumer<T> {
}
