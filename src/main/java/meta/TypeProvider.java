package meta;

/**
 * Maps a local key to a view type and an interceptor class.
 */
public interface TypeProvider<T> {
    int getViewType(int localKey);

    Class<? extends DynamicXProvider<T>> getInterceptorClass(int localKey);
}
