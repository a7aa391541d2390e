/*
 * fastjson ObjectDeserializer that turns a JSON string into an object using a function chosen by
 * the target type. apply registers this one instance in a ParserConfig for every type key in the
 * registry. deserialze then reads the string value and passes it to the function for the requested
 * type. For a parameterized type such as List<Foo>, it falls back to the function registered for
 * the raw type.
 */
package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.tixel.api.function.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class TypedStringToObjectDeserializer implements ObjectDeserializer {
    /**
     * Maps each target type to the function that builds an instance from its string form; it is
     * used for registration and for lookup.
     */
    private Map<Type, Function<String, ?>> registry;

    public TypedStringToObjectDeserializer(Map<Type, Function<String, ?>> registry) {
        this.registry = registry;
    }

    public void apply(ParserConfig config) {
        for (Map.Entry<Type, Function<String, ?>> entry : registry.entrySet()) {
            config.putDeserializer(entry.getKey(), this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // Reads the current JSON value as a string before the function is chosen, so the parser
        // has advanced whichever function is used.
        String id = parser.parseString();
        Function<String, ?> f = registry.get(type);
        if (null == f) {
            if (type instanceof ParameterizedType) {
                // Only the raw type is tried as a second key; type arguments are not consulted.
                type = ((ParameterizedType)type).getRawType();
                f = registry.get(type);
            }
        }
        return (T) f.apply(id);
    }
}
