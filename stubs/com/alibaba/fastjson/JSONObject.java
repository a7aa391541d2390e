// Stand-in for the fastjson library's com.alibaba.fastjson.JSONObject, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: a Map from names to values (JSONObject, JSONArray, String, Number, Boolean or any
 * Java object put in) with typed getters that convert the way fastjson does: getString writes
 * non-strings as text, getIntValue gives 0 and getInteger null for a missing key, "12" reads as
 * 12, a nested Map or List (or JSON text) comes back as JSONObject / JSONArray. Keeps insertion
 * order. toString() is the JSON text.
 */
public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> map;

    public JSONObject() {
        // This stub backs a new object with a LinkedHashMap, so keys come back in insertion order.
        // In fastjson, the no-argument constructor uses a HashMap unless an ordered object is
        // asked for, so key order there is not kept.
        this.map = new LinkedHashMap<String, Object>();
    }

    public JSONObject(int initialCapacity) {
        // The capacity constructor also uses a LinkedHashMap here, where fastjson gives a HashMap
        // unless ordered is asked for.
        this.map = new LinkedHashMap<String, Object>(initialCapacity);
    }

    /** Wraps the given map: changes through this object write through to it. */
    public JSONObject(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null");
        }
        this.map = map;
    }

    /** The map this object reads and writes. */
    public Map<String, Object> getInnerMap() {
        return map;
    }

    // ---- typed getters -------------------------------------------------------------------------

    public JSONObject getJSONObject(String key) {
        return TypeUtils.cast(map.get(key), JSONObject.class, null);
    }

    public JSONArray getJSONArray(String key) {
        return TypeUtils.cast(map.get(key), JSONArray.class, null);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return TypeUtils.cast(map.get(key), clazz, null);
    }

    public <T> T getObject(String key, Type type) {
        return TypeUtils.<T>cast(map.get(key), type, null);
    }

    public <T> T getObject(String key, TypeReference<T> typeReference) {
        return TypeUtils.<T>cast(map.get(key), typeReference.getType(), null);
    }

    public String getString(String key) {
        return TypeUtils.castToString(map.get(key));
    }

    public Boolean getBoolean(String key) {
        return TypeUtils.castToBoolean(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = TypeUtils.castToBoolean(map.get(key));
        return value != null && value;
    }

    public Integer getInteger(String key) {
        return TypeUtils.castToInt(map.get(key));
    }

    public int getIntValue(String key) {
        Integer value = TypeUtils.castToInt(map.get(key));
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return TypeUtils.castToLong(map.get(key));
    }

    public long getLongValue(String key) {
        Long value = TypeUtils.castToLong(map.get(key));
        return value == null ? 0L : value;
    }

    public Short getShort(String key) {
        return TypeUtils.castToShort(map.get(key));
    }

    public short getShortValue(String key) {
        Short value = TypeUtils.castToShort(map.get(key));
        return value == null ? 0 : value;
    }

    public Byte getByte(String key) {
        return TypeUtils.castToByte(map.get(key));
    }

    public byte getByteValue(String key) {
        Byte value = TypeUtils.castToByte(map.get(key));
        return value == null ? 0 : value;
    }

    public Float getFloat(String key) {
        return TypeUtils.castToFloat(map.get(key));
    }

    public float getFloatValue(String key) {
        Float value = TypeUtils.castToFloat(map.get(key));
        return value == null ? 0F : value;
    }

    public Double getDouble(String key) {
        return TypeUtils.castToDouble(map.get(key));
    }

    public double getDoubleValue(String key) {
        Double value = TypeUtils.castToDouble(map.get(key));
        return value == null ? 0D : value;
    }

    public BigDecimal getBigDecimal(String key) {
        return TypeUtils.castToBigDecimal(map.get(key));
    }

    public BigInteger getBigInteger(String key) {
        return TypeUtils.castToBigInteger(map.get(key));
    }

    public Date getDate(String key) {
        return TypeUtils.castToDate(map.get(key));
    }

    // ---- fluent puts ---------------------------------------------------------------------------

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public JSONObject fluentPutAll(Map<? extends String, ? extends Object> values) {
        map.putAll(values);
        return this;
    }

    public JSONObject fluentRemove(Object key) {
        map.remove(key);
        return this;
    }

    // ---- Map -----------------------------------------------------------------------------------

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> values) {
        map.putAll(values);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || map.equals(other instanceof JSONObject ? ((JSONObject) other).map : other);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** A shallow copy, in a new LinkedHashMap. */
    @Override
    public JSONObject clone() {
        // The copy is always a LinkedHashMap, even when the wrapped map was a HashMap or another
        // kind. fastjson copies a LinkedHashMap into a LinkedHashMap and any other map into a
        // HashMap.
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }
}
