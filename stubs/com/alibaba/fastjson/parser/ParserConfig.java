// Stand-in for the fastjson library's com.alibaba.fastjson.parser.ParserConfig, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

/** Holds custom deserializers by type; the global instance is used when none is given. */
public class ParserConfig {

    private static final ParserConfig GLOBAL = new ParserConfig();

    private final ConcurrentHashMap<Type, ObjectDeserializer> deserializers =
            new ConcurrentHashMap<Type, ObjectDeserializer>();

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }

    public void putDeserializer(Type type, ObjectDeserializer deserializer) {
        deserializers.put(type, deserializer);
    }

    /** The deserializer registered for exactly this type, or null. */
    public ObjectDeserializer getDeserializer(Type type) {
        return deserializers.get(type);
    }
}
