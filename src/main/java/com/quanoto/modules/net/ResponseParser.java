package com.quanoto.modules.net;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;

/**
 * Parsers of the usual {code, msg, body} answer whose body is one object of a given class.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /** The body parsed into clazz; an empty body gives null. */
    public static <T> QuanotoResponseParser<T> create(final Class<T> clazz) {
        return new JsonResponseParser<T>() {
            @Override
            public T onSimpleParse(String simpleBody) throws Exception {
                return TextUtils.isEmpty(simpleBody) ? null : JsonUtils.parseObject(simpleBody, clazz);
            }
        };
    }
}
