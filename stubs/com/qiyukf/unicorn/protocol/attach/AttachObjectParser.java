// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): reads and writes the fields of a
// message attachment that carry an @AttachTag, each under its JSON key. Nested attachment objects,
// lists (also of lists), maps and plain beans (handed on to fastjson) are read and written too.
package com.qiyukf.unicorn.protocol.attach;

import com.alibaba.fastjson.JSON;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AttachObjectParser {

    private AttachObjectParser() {
    }

    private static String key(Field field) {
        AttachTag tag = field.getAnnotation(AttachTag.class);
        if (tag == null || Modifier.isStatic(field.getModifiers())) {
            return null;
        }
        return tag.value().isEmpty() ? tag.tag() : tag.value();
    }

    /** Fills the tagged fields of target from json; keys that json lacks leave their field as is. */
    public static void parseObject(Object target, JSONObject json) {
        if (target == null || json == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = key(field);
                if (key == null || !json.has(key)) {
                    continue;
                }
                Object value = convert(json.opt(key), field.getGenericType(), target);
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The tagged fields of source as a JSON object (null fields are left out). */
    public static JSONObject toJsonObject(Object source) {
        JSONObject json = new JSONObject();
        if (source == null) {
            return json;
        }
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = key(field);
                if (key == null || json.has(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = wrap(field.get(source));
                    if (value != null) {
                        json.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    private static Object wrap(Object value) throws JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item == null ? JSONObject.NULL : wrap(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        if (value instanceof YsfAttachment) {
            return ((YsfAttachment) value).toJsonObject(true);
        }
        if (hasTags(value.getClass())) {
            return toJsonObject(value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        String text = JSON.toJSONString(value);
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }

    private static boolean hasTags(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(AttachTag.class) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type argument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > index) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Object convert(Object raw, Type type, Object owner) {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        Class<?> c = rawType(type);
        try {
            if (c == String.class || c == CharSequence.class) {
                return raw.toString();
            }
            if (c == int.class || c == Integer.class) {
                return raw instanceof Number ? ((Number) raw).intValue() : (int) parseNumber(raw);
            }
            if (c == long.class || c == Long.class) {
                return raw instanceof Number ? ((Number) raw).longValue() : (long) parseNumber(raw);
            }
            if (c == double.class || c == Double.class) {
                return raw instanceof Number ? ((Number) raw).doubleValue() : parseNumber(raw);
            }
            if (c == float.class || c == Float.class) {
                return raw instanceof Number ? ((Number) raw).floatValue() : (float) parseNumber(raw);
            }
            if (c == boolean.class || c == Boolean.class) {
                if (raw instanceof Boolean) {
                    return raw;
                }
                if (raw instanceof Number) {
                    return ((Number) raw).intValue() != 0;
                }
                return "true".equalsIgnoreCase(raw.toString()) || "1".equals(raw.toString());
            }
            if (c == JSONObject.class) {
                return raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
            }
            if (c == JSONArray.class) {
                return raw instanceof JSONArray ? raw : new JSONArray(raw.toString());
            }
            if (List.class.isAssignableFrom(c) || c == Collection.class) {
                JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw.toString());
                List<Object> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(array.opt(i), argument(type, 0), owner));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(c)) {
                JSONObject object = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString());
                Map<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, convert(object.opt(key), argument(type, 1), owner));
                }
                return map;
            }
            if (c == Object.class) {
                return raw;
            }
            if (c.isEnum()) {
                for (Object constant : c.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(raw.toString())) {
                        return constant;
                    }
                }
                return null;
            }
            JSONObject object = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString());
            if (YsfAttachment.class.isAssignableFrom(c)) {
                Object item = newInstance(c, owner);
                ((YsfAttachment) item).fromJson(object);
                return item;
            }
            if (com.qiyukf.unicorn.protocol.attach.bot.AttachObject.class.isAssignableFrom(c)) {
                Object item = newInstance(c, owner);
                ((com.qiyukf.unicorn.protocol.attach.bot.AttachObject) item).fromJson(object);
                return item;
            }
            if (AttachObject.class.isAssignableFrom(c) || hasTags(c)) {
                Object item = newInstance(c, owner);
                parseObject(item, object);
                return item;
            }
            return JSON.parseObject(object.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static double parseNumber(Object raw) {
        String text = raw.toString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(text);
    }

    private static Object newInstance(Class<?> c, Object owner) throws Exception {
        if (c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) {
            Class<?> outer = c.getEnclosingClass();
            Constructor<?> constructor = c.getDeclaredConstructor(outer);
            constructor.setAccessible(true);
            return constructor.newInstance(outer.isInstance(owner) ? owner : null);
        }
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
