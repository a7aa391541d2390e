// Stand-in for the fastjson library's com.alibaba.fastjson.JSON, written from the callers;
// reading and writing text is handed on to Gson's JsonReader / JsonWriter.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.JsonTreeWriter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry points: parse text to JSONObject / JSONArray or to Java beans, and write any value as JSON
 * text. Null or blank text parses to null. Base class of JSONObject and JSONArray, whose
 * toString() is their JSON text.
 */
public abstract class JSON {

    /** Parser features used when none are given: numbers with a fraction read as BigDecimal. */
    public static int DEFAULT_PARSER_FEATURE = Feature.UseBigDecimal.mask;

    // ---- parsing -------------------------------------------------------------------------------

    public static Object parse(String text) {
        return parse(text, DEFAULT_PARSER_FEATURE);
    }

    public static Object parse(String text, int features) {
        return new DefaultJSONParser(text, ParserConfig.getGlobalInstance(), features).parse();
    }

    public static Object parse(String text, Feature... features) {
        return parse(text, DEFAULT_PARSER_FEATURE | Feature.of(features));
    }

    /** UTF-8 bytes, read as parse(String, Feature...). */
    public static Object parse(byte[] input, Feature... features) {
        return parse(input == null ? null : new String(input, StandardCharsets.UTF_8), features);
    }

    public static JSONObject parseObject(String text) {
        return TypeUtils.cast(parse(text), JSONObject.class, null);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, clazz, ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE);
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, TypeReference<T> typeReference, Feature... features) {
        return parseObject(text, typeReference.getType(), ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), featureValues, features);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, Feature... features) {
        return parseObject(text, type, config, DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, int featureValues, Feature... features) {
        Object tree = new DefaultJSONParser(text, config, featureValues | Feature.of(features)).parse();
        return TypeUtils.<T>cast(tree, type, config);
    }

    /** UTF-8 bytes, read as parseObject(String, Type, Feature...). */
    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        return parseObject(bytes == null ? null : new String(bytes, StandardCharsets.UTF_8), type, features);
    }

    public static JSONArray parseArray(String text) {
        return TypeUtils.cast(parse(text), JSONArray.class, null);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(array.size());
        for (Object item : array) {
            list.add(TypeUtils.cast(item, clazz, null));
        }
        return list;
    }

    // ---- writing -------------------------------------------------------------------------------

    public static String toJSONString(Object object) {
        return JsonTreeWriter.toText(object, null);
    }

    /** With prettyFormat, nested values are indented by tabs, one member a line. */
    public static String toJSONString(Object object, boolean prettyFormat) {
        return JsonTreeWriter.write(JsonTreeWriter.toTree(object, null), prettyFormat);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return JsonTreeWriter.toText(object, null, features);
    }

    public static String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        return JsonTreeWriter.toText(object, new SerializeFilter[]{filter}, features);
    }

    /** The value as a JSON tree: JSONObject for beans and maps, JSONArray for collections and arrays. */
    public static Object toJSON(Object javaObject) {
        if (javaObject instanceof JSON) {
            return javaObject;
        }
        return JsonTreeWriter.toTree(javaObject, null);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return TypeUtils.cast(json, clazz, null);
    }

    // ---- on a tree -----------------------------------------------------------------------------

    public String toJSONString() {
        return JsonTreeWriter.write(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return TypeUtils.cast(this, clazz, null);
    }

    public <T> T toJavaObject(Type type) {
        return TypeUtils.<T>cast(this, type, null);
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return TypeUtils.<T>cast(this, typeReference.getType(), null);
    }
}
