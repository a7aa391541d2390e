/*
 * Factories for JSON response parsers whose onSimpleParse turns response text into a bean through
 * TimedJson. The three parsers differ in how they handle missing data: one substitutes a new empty
 * instance, one passes null or the parse result through, and one always returns null.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.json.TimedJson;

public class ResponseParsers {

    /**
     * This parser never yields null. Empty text or a null parse result falls back to
     * tClass.newInstance(), which needs an accessible no-argument constructor and throws
     * otherwise.
     */
    public static <T> QuanotoResponseParser<T> parserOrNewInstance(final Class<T> tClass) {
        return new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String response) throws Exception {
                T data = null;
                if (!TextUtils.isEmpty(response)) {
                    data = TimedJson.parseBean(response, tClass);
                }

                if (data == null) {
                    data = tClass.newInstance();
                }

                return data;
            }
        };
    }

    /**
     * 将整个json内容都转换为bean对象
     *
     * @param tClass class
     * @param <T>    T
     * @return QuanotoResponseParser
     */
    public static <T> QuanotoResponseParser<T> objectParser(final Class<T> tClass) {
        return new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String response) throws Exception {
                // Only null is short-circuited; an empty string is still passed to
                // TimedJson.parseBean.
                if (response == null) {
                    return null;
                }

                return TimedJson.parseBean(response, tClass);
            }
        };
    }

    public static <T> QuanotoResponseParser<T> nullParser() {
        return new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String response) throws Exception {
                // Ignores the response entirely, for callers that only need the request to
                // complete.
                return null;
            }
        };
    }
}
