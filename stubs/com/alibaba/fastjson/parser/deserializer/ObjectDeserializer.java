// Stand-in for the fastjson library's com.alibaba.fastjson.parser.deserializer.ObjectDeserializer, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

/**
 * Custom reading for one type, registered with ParserConfig.putDeserializer. The parser it gets is
 * positioned on the JSON value to read.
 */
public interface ObjectDeserializer {

    <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName);
}
