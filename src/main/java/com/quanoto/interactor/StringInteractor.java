/*
 * Interactor driven by a string key that can also store a value under a key and report whether it
 * accepts a key. Its factory needs a type, cache settings and a converter.
 */
package com.quanoto.interactor;

import java.lang.reflect.Type;

/**
 * @param <R> receiving
 */
public interface StringInteractor<R> extends Interactor<String, R> {

    void store(String key, R value);

    boolean accepts(String key);

    interface StringInteractorFactory {

        <T> StringInteractor<T> create(Type type, CacheConfig cacheConfig, Converter<T> converter);

    }

}
