// Stand-in for the service fetcher of Alibaba's Umbrella monitoring SDK
// (com.alibaba.android.umbrella.export): holds the service of the given type, made once by the
// caller's fallback callback, as no Umbrella service is installed here.
package com.alibaba.android.umbrella.export;

public class FetcherCore<T> {

    public interface FetchCallback<T> {
        T call();
    }

    private final Class<T> serviceClass;
    private volatile T instance;

    public FetcherCore(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public T get(FetchCallback<T> fallback) {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                if (instance == null && fallback != null) {
                    instance = fallback.call();
                }
                result = instance;
            }
        }
        return result;
    }

    public Class<T> getServiceClass() {
        return serviceClass;
    }
}
