package com.quanoto.modules.net.format;

import com.google.gson.GsonBuilder;

/**
 * A response body as indented JSON, for reading on a debug page.
 */
public final class ObjectFormatter {

    private static final ObjectFormatter INSTANCE = new ObjectFormatter();

    private ObjectFormatter() {
    }

    public static ObjectFormatter getInstance() {
        return INSTANCE;
    }

    /** "null" for no body. */
    public String format(Object body) {
        return new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(body);
    }
}
