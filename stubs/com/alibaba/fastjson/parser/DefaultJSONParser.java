// Stand-in for the fastjson library's com.alibaba.fastjson.parser.DefaultJSONParser, written from the callers;
// it hands the reading of text on to Gson's JsonReader.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Reads JSON text into JSONObject / JSONArray / String / Number / Boolean / null. Objects come out
 * as JSONObject, arrays as JSONArray; integers as Integer, Long or BigInteger by size; other numbers
 * as BigDecimal (or Double without Feature.UseBigDecimal). Also the parser handed to an
 * ObjectDeserializer, where it stands on an already read value.
 */
public class DefaultJSONParser {

    private static final Object UNREAD = new Object();

    private final String input;
    private final ParserConfig config;
    private final int features;
    private Object value = UNREAD;

    public DefaultJSONParser(String input, ParserConfig config, int features) {
        this.input = input;
        this.config = config == null ? ParserConfig.getGlobalInstance() : config;
        this.features = features;
    }

    /** A parser standing on a value that has been read already (for custom deserializers). */
    public static DefaultJSONParser forValue(Object value, ParserConfig config) {
        DefaultJSONParser parser = new DefaultJSONParser(null, config, 0);
        parser.value = value;
        return parser;
    }

    public ParserConfig getConfig() {
        return config;
    }

    /** The whole input as a tree; null for null or blank text. */
    public Object parse() {
        if (value == UNREAD) {
            value = read(input);
        }
        return value;
    }

    public <T> T parseObject(Class<T> clazz) {
        return TypeUtils.cast(parse(), clazz, config);
    }

    public <T> T parseObject(Type type) {
        return TypeUtils.<T>cast(parse(), type, config);
    }

    public JSONObject parseObject() {
        return TypeUtils.cast(parse(), JSONObject.class, config);
    }

    public String parseString() {
        return TypeUtils.castToString(parse());
    }

    private Object read(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        try {
            Object result = readValue(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("syntax error, unexpected text after the JSON value");
            }
            return result;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    private Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, readValue(reader));
                }
                reader.endObject();
                return object;
            }
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(readValue(reader));
                }
                reader.endArray();
                return array;
            }
            case STRING:
                return reader.nextString();
            case NUMBER:
                return number(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new JSONException("syntax error, unexpected " + reader.peek());
        }
    }

    private Object number(String literal) {
        boolean decimal = literal.indexOf('.') >= 0 || literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0;
        if (decimal) {
            return Feature.isEnabled(features, Feature.UseBigDecimal)
                    ? new BigDecimal(literal) : (Object) Double.valueOf(literal);
        }
        BigInteger big = new BigInteger(literal);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        if (big.bitLength() < 64) {
            return big.longValue();
        }
        return big;
    }
}
