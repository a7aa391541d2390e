// Part of the stand-in for the fastjson library (com.alibaba.fastjson), written from the callers;
// it hands the writing of text on to Gson's JsonWriter. Not a fastjson class.
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.BeanProperties;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Turns Java values into a JSON tree and the tree into text. Beans become objects of their
 * getters and public fields (see BeanProperties), with "@type" first when WriteClassName is on
 * for the class or the call; enums become their names, dates their milliseconds, byte[] Base64.
 * Null members of objects are left out of the text. An object met again inside itself is
 * written as null.
 */
public final class JsonTreeWriter {

    private final int features;
    private final NameFilter nameFilter;
    private final SimplePropertyPreFilter preFilter;
    private final IdentityHashMap<Object, Boolean> path = new IdentityHashMap<Object, Boolean>();

    private JsonTreeWriter(int features, SerializeFilter[] filters) {
        this.features = features;
        NameFilter names = null;
        SimplePropertyPreFilter properties = null;
        if (filters != null) {
            for (SerializeFilter filter : filters) {
                if (filter instanceof NameFilter) {
                    // A later NameFilter replaces an earlier one, and the same holds for
                    // SimplePropertyPreFilter, so only the last filter of each kind takes effect.
                    // Filters of any other kind are ignored. fastjson keeps and applies every
                    // filter of each kind that is passed in.
                    names = (NameFilter) filter;
                } else if (filter instanceof SimplePropertyPreFilter) {
                    properties = (SimplePropertyPreFilter) filter;
                }
            }
        }
        this.nameFilter = names;
        this.preFilter = properties;
    }

    public static int mask(SerializerFeature[] features) {
        int mask = 0;
        if (features != null) {
            for (SerializerFeature feature : features) {
                mask |= feature.mask;
            }
        }
        return mask;
    }

    /** The value as JSONObject / JSONArray / String / Number / Boolean / null. */
    public static Object toTree(Object value, SerializeFilter[] filters, SerializerFeature... features) {
        return new JsonTreeWriter(mask(features), filters).tree(value);
    }

    /** The value as JSON text. */
    public static String toText(Object value, SerializeFilter[] filters, SerializerFeature... features) {
        return write(toTree(value, filters, features));
    }

    /** JSON text for a tree made by toTree (or parsed). */
    public static String write(Object tree) {
        return write(tree, false);
    }

    /** JSON text for a tree; with pretty, indented by tabs. */
    public static String write(Object tree, boolean pretty) {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        if (pretty) {
            writer.setIndent("\t");
        }
        try {
            writeValue(writer, tree);
            writer.flush();
        } catch (IOException e) {
            throw new JSONException("write error", e);
        }
        return out.toString();
    }

    private static void writeValue(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    writer.name(String.valueOf(entry.getKey()));
                    writeValue(writer, entry.getValue());
                }
            }
            writer.endObject();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object item : (Iterable<?>) value) {
                writeValue(writer, item);
            }
            writer.endArray();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                writer.nullValue();
            } else {
                writer.value((Number) value);
            }
        } else if (value instanceof BigDecimal) {
            writer.jsonValue(((BigDecimal) value).toString());
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof String) {
            writer.value((String) value);
        } else {
            // not a tree value: convert first
            writeValue(writer, new JsonTreeWriter(0, null).tree(value));
        }
    }

    private Object tree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof java.util.concurrent.atomic.AtomicInteger
                    || value instanceof java.util.concurrent.atomic.AtomicLong) {
                return ((Number) value).longValue();
            }
            return value;
        }
        if (value instanceof java.util.concurrent.atomic.AtomicBoolean) {
            return ((java.util.concurrent.atomic.AtomicBoolean) value).get();
        }
        if (value instanceof Character || value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof Class) {
            return ((Class<?>) value).getName();
        }
        if (value instanceof java.util.UUID || value instanceof java.net.URI || value instanceof java.net.URL
                || value instanceof java.io.File || value instanceof java.util.Locale || value instanceof java.util.TimeZone
                || value instanceof java.util.regex.Pattern || value instanceof java.nio.charset.Charset) {
            return value.toString();
        }
        // Each entry leaves the path again in the finally block, so an object counts as a cycle
        // only while it is still being written. An object reached twice through siblings is
        // written out in full each time. fastjson by default writes a "$ref" reference both for a
        // cycle and for a repeated object, rather than null or a second full copy.
        if (path.containsKey(value)) {
            return null;
        }
        path.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    put(object, value, String.valueOf(entry.getKey()), entry.getValue(), 0);
                }
                return object;
            }
            if (value instanceof Iterable) {
                JSONArray array = new JSONArray();
                for (Object item : (Iterable<?>) value) {
                    array.add(tree(item));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                int length = Array.getLength(value);
                JSONArray array = new JSONArray(length);
                for (int i = 0; i < length; i++) {
                    array.add(tree(Array.get(value, i)));
                }
                return array;
            }
            return bean(value);
        } finally {
            path.remove(value);
        }
    }

    private JSONObject bean(Object bean) {
        Class<?> clazz = bean.getClass();
        JSONObject object = new JSONObject();
        int classFeatures = features | BeanProperties.typeFeatures(clazz);
        if ((classFeatures & SerializerFeature.WriteClassName.mask) != 0) {
            object.put("@type", BeanProperties.typeName(clazz));
        }
        for (BeanProperties.Property property : BeanProperties.getters(clazz)) {
            Object value = property.get(bean);
            put(object, bean, property.name, value, classFeatures | property.features);
        }
        return object;
    }

    private void put(JSONObject object, Object owner, String name, Object value, int propertyFeatures) {
        if ((propertyFeatures & SerializerFeature.NotWriteDefaultValue.mask) != 0 && isDefault(value)) {
            return;
        }
        if (preFilter != null && !preFilter.apply(owner, name)) {
            return;
        }
        if (nameFilter != null) {
            name = nameFilter.process(owner, name, value);
        }
        object.put(name, tree(value));
    }

    private static boolean isDefault(Object value) {
        if (value == null || Boolean.FALSE.equals(value)) {
            return true;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).signum() == 0;
        }
        if (value instanceof BigInteger) {
            return ((BigInteger) value).signum() == 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return value instanceof Character && (Character) value == '\0';
    }
}
