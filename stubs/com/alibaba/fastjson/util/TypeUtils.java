// Stand-in for the fastjson library's com.alibaba.fastjson.util.TypeUtils, written from the callers:
// converts parsed JSON values (JSONObject, JSONArray, String, Number, Boolean) to Java types and beans;
// the stand-in hands JSON text on to Gson (JsonReader / JsonWriter).
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Converts a value to a Java type the way fastjson does: numbers, strings and booleans into one
 * another ("12" to 12, 1 to true, "" to null), JSON objects into maps and beans (setters, fields,
 * {@code @JSONField} names, {@code @JSONCreator} constructors, "@type" matched against
 * {@code @JSONType} typeName / seeAlso), JSON arrays into lists, sets and arrays, with generic
 * element types followed. Deserializers registered in the ParserConfig take precedence.
 */
public class TypeUtils {

    private static final String TYPE_KEY = "@type";

    public static <T> T cast(Object obj, Class<T> clazz, ParserConfig config) {
        return TypeUtils.<T>cast(obj, (Type) clazz, config);
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Type type, ParserConfig config) {
        if (config == null) {
            config = ParserConfig.getGlobalInstance();
        }
        return (T) convert(obj, type, config, Collections.<TypeVariable<?>, Type>emptyMap());
    }

    // ---- scalar conversions --------------------------------------------------------------------

    public static String castToString(Object value) {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof JSON) {
            return ((JSON) value).toJSONString();
        }
        if (value instanceof Map || value instanceof Collection) {
            return JSON.toJSONString(value);
        }
        return value.toString();
    }

    public static Integer castToInt(Object value) {
        Number number = castToNumber(value, "int");
        return number == null || number instanceof Integer ? (Integer) number : Integer.valueOf(number.intValue());
    }

    public static Long castToLong(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        Number number = castToNumber(value, "long");
        return number == null || number instanceof Long ? (Long) number : Long.valueOf(number.longValue());
    }

    public static Short castToShort(Object value) {
        Number number = castToNumber(value, "short");
        return number == null ? null : number.shortValue();
    }

    public static Byte castToByte(Object value) {
        Number number = castToNumber(value, "byte");
        return number == null ? null : number.byteValue();
    }

    public static Float castToFloat(Object value) {
        Number number = castToNumber(value, "float");
        return number == null ? null : number.floatValue();
    }

    public static Double castToDouble(Object value) {
        Number number = castToNumber(value, "double");
        return number == null || number instanceof Double ? (Double) number : Double.valueOf(number.doubleValue());
    }

    public static BigDecimal castToBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(value.toString());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        Number number = castToNumber(value, "BigDecimal");
        return number == null ? null : (BigDecimal) number;
    }

    public static BigInteger castToBigInteger(Object value) {
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        BigDecimal decimal = castToBigDecimal(value);
        return decimal == null ? null : decimal.toBigInteger();
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return null;
            }
            if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text) || "T".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text) || "F".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    public static Character castToChar(Object value) {
        if (value == null || value instanceof Character) {
            return (Character) value;
        }
        String text = castToString(value);
        if (text.isEmpty()) {
            return null;
        }
        if (text.length() != 1) {
            throw new JSONException("can not cast to char, value : " + value);
        }
        return text.charAt(0);
    }

    public static Date castToDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return null;
            }
            if (text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            String[] patterns = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                    "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
            for (String pattern : patterns) {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                try {
                    return format.parse(text);
                } catch (ParseException ignored) {
                    // try the next pattern
                }
            }
        }
        throw new JSONException("can not cast to Date, value : " + value);
    }

    /** A Number for value: Integer, Long, BigInteger or BigDecimal from text; null for null, "" or "null". */
    private static Number castToNumber(Object value, String target) {
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Character) {
            return (int) (Character) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim().replace(",", "");
            if (text.isEmpty() || "null".equalsIgnoreCase(text) || "NULL".equals(text)) {
                return null;
            }
            try {
                if (text.matches("[-+]?\\d+")) {
                    BigInteger big = new BigInteger(text.startsWith("+") ? text.substring(1) : text);
                    return big.bitLength() < 32 ? (Number) big.intValue() : big.bitLength() < 64 ? (Number) big.longValue() : big;
                }
                if ("float".equals(target) || "double".equals(target)) {
                    return Double.valueOf(text);
                }
                return new BigDecimal(text);
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to " + target + ", value : " + value, e);
            }
        }
        throw new JSONException("can not cast to " + target + ", value : " + value);
    }

    // ---- conversion by type --------------------------------------------------------------------

    private static Object convert(Object value, Type type, ParserConfig config, Map<TypeVariable<?>, Type> vars) {
        type = resolve(type, vars);
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw.isPrimitive() ? primitiveDefault(raw) : null;
        }
        if (raw == JSONObject.class && value instanceof JSONObject) {
            // as fastjson does: a nested object comes back as itself, so changes to it stay in the tree
            return value;
        }
        ObjectDeserializer deserializer = config.getDeserializer(type);
        if (deserializer == null && type != raw) {
            deserializer = config.getDeserializer(raw);
        }
        if (deserializer != null) {
            return deserializer.deserialze(DefaultJSONParser.forValue(value, config), type, null);
        }
        if (raw == Object.class || raw == java.io.Serializable.class || raw == Comparable.class) {
            return value;
        }
        Object scalar = convertScalar(value, raw);
        if (scalar != NOT_SCALAR) {
            return scalar;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty() || "null".equals(text)) {
                return null;
            }
            if (!(text.startsWith("{") || text.startsWith("["))) {
                throw new JSONException("can not cast to " + type + ", value : " + value);
            }
            value = JSON.parse(text);
            if (value == null) {
                return null;
            }
        }
        if (raw == JSONObject.class) {
            if (value instanceof Map) {
                return new JSONObject(stringKeys((Map<?, ?>) value));
            }
            Object tree = JSON.toJSON(value);
            if (tree instanceof JSONObject) {
                return tree;
            }
            throw new JSONException("can not cast to JSONObject, value : " + value);
        }
        if (raw == JSONArray.class) {
            if (value instanceof JSONArray) {
                return value;
            }
            Object tree = JSON.toJSON(value);
            if (tree instanceof JSONArray) {
                return tree;
            }
            throw new JSONException("can not cast to JSONArray, value : " + value);
        }
        if (raw.isArray() || type instanceof GenericArrayType) {
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            List<?> items = asList(value, type);
            Object array = Array.newInstance(rawClass(resolve(component, vars)), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, convert(items.get(i), component, config, vars));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(raw) || raw == Iterable.class) {
            Type element = typeArgument(type, 0);
            if (element == null && raw.isInstance(value)) {
                return value;
            }
            Collection<Object> collection = newCollection(raw, element);
            for (Object item : asList(value, type)) {
                collection.add(element == null ? item : convert(item, element, config, vars));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) {
                value = JSON.toJSON(value);
                if (!(value instanceof Map)) {
                    throw new JSONException("can not cast to " + type + ", value : " + value);
                }
            }
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            if (keyType == null && valueType == null && raw.isInstance(value)) {
                return value;
            }
            Map<Object, Object> map = newMap(raw);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = keyType == null ? entry.getKey() : convert(entry.getKey(), keyType, config, vars);
                map.put(key, valueType == null ? entry.getValue() : convert(entry.getValue(), valueType, config, vars));
            }
            return map;
        }
        if (raw.isInstance(value) && !(value instanceof Map)) {
            return value;
        }
        if (!(value instanceof Map)) {
            throw new JSONException("can not cast to " + type + ", value : " + value);
        }
        return toBean((Map<?, ?>) value, raw, typeVariables(type, vars), config);
    }

    private static final Object NOT_SCALAR = new Object();

    /** Strings, numbers, booleans, chars, enums and dates; NOT_SCALAR for any other target. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertScalar(Object value, Class<?> raw) {
        if (raw == String.class || raw == CharSequence.class) {
            return castToString(value);
        }
        if (raw == int.class || raw == Integer.class) {
            return orDefault(castToInt(value), raw);
        }
        if (raw == long.class || raw == Long.class) {
            return orDefault(castToLong(value), raw);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return orDefault(castToBoolean(value), raw);
        }
        if (raw == double.class || raw == Double.class) {
            return orDefault(castToDouble(value), raw);
        }
        if (raw == float.class || raw == Float.class) {
            return orDefault(castToFloat(value), raw);
        }
        if (raw == short.class || raw == Short.class) {
            return orDefault(castToShort(value), raw);
        }
        if (raw == byte.class || raw == Byte.class) {
            return orDefault(castToByte(value), raw);
        }
        if (raw == char.class || raw == Character.class) {
            return orDefault(castToChar(value), raw);
        }
        if (raw == BigDecimal.class) {
            return castToBigDecimal(value);
        }
        if (raw == BigInteger.class) {
            return castToBigInteger(value);
        }
        if (raw == Number.class) {
            return value instanceof Number ? value : castToBigDecimal(value);
        }
        if (raw == Date.class) {
            return castToDate(value);
        }
        if (raw == Calendar.class) {
            Date date = castToDate(value);
            if (date == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
        if (raw.isEnum()) {
            if (raw.isInstance(value)) {
                return value;
            }
            if (value instanceof Number) {
                Object[] constants = raw.getEnumConstants();
                int index = ((Number) value).intValue();
                if (index < 0 || index >= constants.length) {
                    throw new JSONException("enum ordinal out of range: " + value + " for " + raw.getName());
                }
                return constants[index];
            }
            String name = castToString(value);
            if (name.isEmpty()) {
                return null;
            }
            try {
                return Enum.valueOf((Class) raw, name);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return NOT_SCALAR;
    }

    private static Object orDefault(Object value, Class<?> raw) {
        return value == null && raw.isPrimitive() ? primitiveDefault(raw) : value;
    }

    private static Object primitiveDefault(Class<?> raw) {
        if (raw == boolean.class) {
            return Boolean.FALSE;
        }
        if (raw == char.class) {
            return '\0';
        }
        if (raw == void.class) {
            return null;
        }
        return convertScalar(0, raw);
    }

    private static List<?> asList(Object value, Type type) {
        if (value instanceof List) {
            return (List<?>) value;
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            List<Object> list = new ArrayList<Object>(length);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        throw new JSONException("can not cast to " + type + ", value : " + value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Collection<Object> newCollection(Class<?> raw, Type element) {
        if (raw.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        }
        if (raw == EnumSet.class && element instanceof Class) {
            return (Collection) EnumSet.noneOf((Class) element);
        }
        if (raw.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<Object>();
        }
        if (raw.isAssignableFrom(TreeSet.class) && SortedSet.class.isAssignableFrom(raw)) {
            return new TreeSet<Object>();
        }
        return (Collection<Object>) newInstance(raw);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> raw) {
        if (raw == JSONObject.class) {
            return (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        }
        if (raw.isAssignableFrom(HashMap.class) && !raw.isAssignableFrom(LinkedHashMap.class)) {
            return new HashMap<Object, Object>();
        }
        if (raw.isAssignableFrom(LinkedHashMap.class)) {
            return new LinkedHashMap<Object, Object>();
        }
        if (raw.isAssignableFrom(TreeMap.class) && SortedMap.class.isAssignableFrom(raw)) {
            return new TreeMap<Object, Object>();
        }
        if (raw.isAssignableFrom(ConcurrentHashMap.class) && ConcurrentMap.class.isAssignableFrom(raw)) {
            return new ConcurrentHashMap<Object, Object>();
        }
        return (Map<Object, Object>) newInstance(raw);
    }

    private static Map<String, Object> stringKeys(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return copy;
    }

    // ---- beans ---------------------------------------------------------------------------------

    private static Object toBean(Map<?, ?> map, Class<?> clazz, Map<TypeVariable<?>, Type> vars, ParserConfig config) {
        Class<?> actual = subtypeFor(map.get(TYPE_KEY), clazz);
        if (actual != clazz) {
            vars = typeVariables(actual, vars);
        }
        if (actual.isInterface() || Modifier.isAbstract(actual.getModifiers())) {
            throw new JSONException("can not create instance of abstract type " + actual.getName()
                    + (map.containsKey(TYPE_KEY) ? " for @type " + map.get(TYPE_KEY) : ""));
        }
        Object bean;
        Set<String> usedKeys = new HashSet<String>();
        Executable creator = creator(actual);
        if (creator != null) {
            Type[] types = creator.getGenericParameterTypes();
            Annotation[][] annotations = creator.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String name = creator.getParameters()[i].getName();
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof JSONField && !((JSONField) annotation).name().isEmpty()) {
                        name = ((JSONField) annotation).name();
                    }
                }
                usedKeys.add(name);
                args[i] = convert(map.get(name), types[i], config, vars);
            }
            try {
                bean = creator instanceof Constructor
                        ? ((Constructor<?>) creator).newInstance(args) : ((Method) creator).invoke(null, args);
            } catch (InvocationTargetException e) {
                throw new JSONException("create instance error, " + actual.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new JSONException("create instance error, " + actual.getName(), e);
            }
        } else {
            bean = newInstance(actual);
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (TYPE_KEY.equals(key) || usedKeys.contains(key)) {
                continue;
            }
            BeanProperties.Property property = BeanProperties.setter(actual, key);
            if (property == null || (entry.getValue() == null && property.rawType.isPrimitive())) {
                continue;
            }
            Object converted;
            try {
                converted = convert(entry.getValue(), property.type, config, vars);
            } catch (JSONException e) {
                throw new JSONException("can not set " + actual.getName() + "." + property.name + ": " + e.getMessage(), e);
            }
            property.set(bean, converted);
        }
        return bean;
    }

    /** The class named by "@type" among clazz and the classes its @JSONType seeAlso lists (deeply). */
    private static Class<?> subtypeFor(Object typeName, Class<?> clazz) {
        if (!(typeName instanceof String)) {
            return clazz;
        }
        List<Class<?>> queue = new ArrayList<Class<?>>();
        queue.add(clazz);
        for (int i = 0; i < queue.size(); i++) {
            Class<?> candidate = queue.get(i);
            if (clazz.isAssignableFrom(candidate)
                    && (typeName.equals(BeanProperties.typeName(candidate)) || typeName.equals(candidate.getName()))) {
                return candidate;
            }
            JSONType type = candidate.getAnnotation(JSONType.class);
            if (type != null) {
                for (Class<?> also : type.seeAlso()) {
                    if (!queue.contains(also)) {
                        queue.add(also);
                    }
                }
            }
        }
        return clazz;
    }

    private static Executable creator(Class<?> clazz) {
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(JSONCreator.class)) {
                constructor.setAccessible(true);
                return constructor;
            }
        }
        for (Method method : clazz.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(JSONCreator.class)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    /** A new instance through the no-argument constructor, else allocated without a constructor (as Gson does). */
    private static Object newInstance(Class<?> clazz) {
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            throw new JSONException("can not create instance of abstract type " + clazz.getName());
        }
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return allocate(clazz);
        } catch (InvocationTargetException e) {
            throw new JSONException("create instance error, " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new JSONException("create instance error, " + clazz.getName(), e);
        }
    }

    private static Object allocate(Class<?> clazz) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            return allocateInstance.invoke(theUnsafe.get(null), clazz);
        } catch (Exception e) {
            throw new JSONException("default constructor not found, " + clazz.getName(), e);
        }
    }

    // ---- generic types -------------------------------------------------------------------------

    public static Class<?> getClass(Type type) {
        return rawClass(type);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length == 0 ? Object.class : rawClass(bounds[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                Type arg = args[index];
                if (arg instanceof WildcardType) {
                    arg = ((WildcardType) arg).getUpperBounds()[0];
                }
                return arg == Object.class || arg instanceof TypeVariable ? null : arg;
            }
        }
        return null;
    }

    /** The type variables bound by type (a class or parameterized class) and by its superclasses. */
    private static Map<TypeVariable<?>, Type> typeVariables(Type type, Map<TypeVariable<?>, Type> outer) {
        Map<TypeVariable<?>, Type> vars = new HashMap<TypeVariable<?>, Type>(outer);
        Class<?> raw = rawClass(type);
        if (type instanceof ParameterizedType) {
            TypeVariable<?>[] params = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < params.length && i < args.length; i++) {
                vars.put(params[i], resolve(args[i], outer));
            }
        }
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                TypeVariable<?>[] params = c.getSuperclass().getTypeParameters();
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    vars.put(params[i], resolve(args[i], vars));
                }
            }
        }
        return vars;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> vars) {
        if (vars.isEmpty() || type instanceof Class) {
            return type;
        }
        if (type instanceof TypeVariable) {
            Type bound = vars.get(type);
            return bound == null ? type : bound;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] args = parameterized.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type resolved = resolve(args[i], vars);
                changed |= resolved != args[i];
                args[i] = resolved;
            }
            return changed ? new ParameterizedTypeImpl(args, parameterized.getOwnerType(), parameterized.getRawType()) : type;
        }
        if (type instanceof GenericArrayType) {
            Type component = resolve(((GenericArrayType) type).getGenericComponentType(), vars);
            return component instanceof Class ? Array.newInstance((Class<?>) component, 0).getClass() : type;
        }
        if (type instanceof WildcardType) {
            return resolve(((WildcardType) type).getUpperBounds()[0], vars);
        }
        return type;
    }

    private static final class ParameterizedTypeImpl implements ParameterizedType {
        private final Type[] args;
        private final Type owner;
        private final Type raw;

        ParameterizedTypeImpl(Type[] args, Type owner, Type raw) {
            this.args = args;
            this.owner = owner;
            this.raw = raw;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return owner;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType that = (ParameterizedType) other;
            return raw.equals(that.getRawType()) && Arrays.equals(args, that.getActualTypeArguments())
                    && (owner == null ? that.getOwnerType() == null : owner.equals(that.getOwnerType()));
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode() ^ (owner == null ? 0 : owner.hashCode());
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(raw.getTypeName()).append('<');
            for (int i = 0; i < args.length; i++) {
                text.append(i == 0 ? "" : ", ").append(args[i].getTypeName());
            }
            return text.append('>').toString();
        }
    }
}
