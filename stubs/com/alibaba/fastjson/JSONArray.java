// Stand-in for the fastjson library's com.alibaba.fastjson.JSONArray, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A JSON array: a List of values with typed getters by index that convert like JSONObject's.
 * toString() is the JSON text.
 */
public class JSONArray extends JSON implements List<Object>, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> list;

    public JSONArray() {
        this.list = new ArrayList<Object>();
    }

    public JSONArray(int initialCapacity) {
        this.list = new ArrayList<Object>(initialCapacity);
    }

    /** Wraps the given list: changes through this array write through to it. */
    public JSONArray(List<Object> list) {
        if (list == null) {
            throw new IllegalArgumentException("list is null");
        }
        this.list = list;
    }

    // ---- typed getters -------------------------------------------------------------------------

    public JSONObject getJSONObject(int index) {
        return TypeUtils.cast(list.get(index), JSONObject.class, null);
    }

    public JSONArray getJSONArray(int index) {
        return TypeUtils.cast(list.get(index), JSONArray.class, null);
    }

    public <T> T getObject(int index, Class<T> clazz) {
        return TypeUtils.cast(list.get(index), clazz, null);
    }

    public <T> T getObject(int index, Type type) {
        return TypeUtils.<T>cast(list.get(index), type, null);
    }

    public String getString(int index) {
        return TypeUtils.castToString(list.get(index));
    }

    public Boolean getBoolean(int index) {
        return TypeUtils.castToBoolean(list.get(index));
    }

    public boolean getBooleanValue(int index) {
        Boolean value = TypeUtils.castToBoolean(list.get(index));
        return value != null && value;
    }

    public Integer getInteger(int index) {
        return TypeUtils.castToInt(list.get(index));
    }

    public int getIntValue(int index) {
        Integer value = TypeUtils.castToInt(list.get(index));
        return value == null ? 0 : value;
    }

    public Long getLong(int index) {
        return TypeUtils.castToLong(list.get(index));
    }

    public long getLongValue(int index) {
        Long value = TypeUtils.castToLong(list.get(index));
        return value == null ? 0L : value;
    }

    public Float getFloat(int index) {
        return TypeUtils.castToFloat(list.get(index));
    }

    public float getFloatValue(int index) {
        Float value = TypeUtils.castToFloat(list.get(index));
        return value == null ? 0F : value;
    }

    public Double getDouble(int index) {
        return TypeUtils.castToDouble(list.get(index));
    }

    public double getDoubleValue(int index) {
        Double value = TypeUtils.castToDouble(list.get(index));
        return value == null ? 0D : value;
    }

    public BigDecimal getBigDecimal(int index) {
        return TypeUtils.castToBigDecimal(list.get(index));
    }

    public Date getDate(int index) {
        return TypeUtils.castToDate(list.get(index));
    }

    /** Every element converted to clazz. */
    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> result = new ArrayList<T>(list.size());
        for (Object item : list) {
            result.add(TypeUtils.cast(item, clazz, null));
        }
        return result;
    }

    public JSONArray fluentAdd(Object element) {
        list.add(element);
        return this;
    }

    public JSONArray fluentAddAll(Collection<? extends Object> elements) {
        list.addAll(elements);
        return this;
    }

    // ---- List ----------------------------------------------------------------------------------

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object e) {
        return list.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Object> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Object> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || list.equals(other instanceof JSONArray ? ((JSONArray) other).list : other);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    /** A shallow copy, in a new ArrayList. */
    @Override
    public JSONArray clone() {
        return new JSONArray(new ArrayList<Object>(list));
    }
}
