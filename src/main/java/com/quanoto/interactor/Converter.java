/*
 * Turns a value into a string and parses it back; the factory builds one for each reflected Type.
 */
package com.quanoto.interactor;

import java.lang.reflect.Type;

public interface Converter<R> {

    String serialize(R receiving);

    R parse(String json);

    interface ConverterFactory {

        <T> Converter<T> create(Type type);

    }

}
