/*
 * A fastjson deserializer that maps each declared Type to a concrete class. apply registers this
 * one instance with a ParserConfig for every key in the registry. When fastjson later meets one of
 * those types, deserialze looks up the mapped class and has the parser build an object of that
 * class instead.
 */
package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class TypedObjectDeserializer implements ObjectDeserializer {

    private final Map<Type, Class<?>> registry;

    static {
        ReportUtil.addClassCallTime(58991644);
        ReportUtil.addClassCallTime(-1627011960);
    }

    public TypedObjectDeserializer(Map<Type, Class<?>> registry) {
        this.registry = registry;
    }

    public void apply(ParserConfig config) {
        for (Type type : registry.keySet()) {
            config.putDeserializer(type, this);
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final Class<?> klass = registry.get(type);

        return (T) parser.parseObject(klass);
    }
}
