// Part of the stand-in for the fastjson library (com.alibaba.fastjson), written from the callers:
// finds the JSON properties of a Java bean for reading and writing. Not a fastjson class; the
// stand-in hands JSON text on to Gson (JsonReader / JsonWriter).
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The properties of a bean class as fastjson sees them. Written: public getters (getX, isX for
 * booleans) and public fields. Read: public setters, else the field of that name (of any
 * visibility). A {@code @JSONField} on the getter, setter or field renames the property or turns
 * it off ({@code serialize = false}, {@code deserialize = false}); transient and static fields
 * are left out. Written properties come sorted by ordinal, then by name.
 */
public final class BeanProperties {

    /** One property: how to get or set it on a bean, and its declared (generic) type. */
    public static final class Property {
        public final String name;
        public final Type type;
        public final Class<?> rawType;
        public final int ordinal;
        public final int features;
        private final Method method;
        private final Field field;

        Property(String name, Method method, Field field, JSONField annotation) {
            this.name = name;
            this.method = method;
            this.field = field;
            if (method != null) {
                boolean getter = method.getParameterTypes().length == 0;
                this.type = getter ? method.getGenericReturnType() : method.getGenericParameterTypes()[0];
                this.rawType = getter ? method.getReturnType() : method.getParameterTypes()[0];
            } else {
                this.type = field.getGenericType();
                this.rawType = field.getType();
            }
            this.ordinal = annotation == null ? 0 : annotation.ordinal();
            int mask = 0;
            if (annotation != null) {
                for (SerializerFeature feature : annotation.serialzeFeatures()) {
                    mask |= feature.mask;
                }
            }
            this.features = mask;
        }

        public Object get(Object bean) {
            try {
                return method != null ? method.invoke(bean) : field.get(bean);
            } catch (InvocationTargetException e) {
                throw new JSONException("get property '" + name + "' error", e.getCause());
            } catch (IllegalAccessException e) {
                throw new JSONException("get property '" + name + "' error", e);
            }
        }

        public void set(Object bean, Object value) {
            try {
                if (method != null) {
                    method.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            } catch (InvocationTargetException e) {
                throw new JSONException("set property '" + name + "' error", e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new JSONException("set property '" + name + "' error", e);
            }
        }
    }

    private static final Map<Class<?>, List<Property>> GETTERS = new ConcurrentHashMap<Class<?>, List<Property>>();
    private static final Map<Class<?>, Map<String, Property>> SETTERS = new ConcurrentHashMap<Class<?>, Map<String, Property>>();

    private BeanProperties() {
    }

    /** The class's @JSONType typeName, else its class name. */
    public static String typeName(Class<?> clazz) {
        JSONType type = clazz.getAnnotation(JSONType.class);
        return type != null && !type.typeName().isEmpty() ? type.typeName() : clazz.getName();
    }

    /** The serializer features named by the class's @JSONType, as a mask. */
    public static int typeFeatures(Class<?> clazz) {
        JSONType type = clazz.getAnnotation(JSONType.class);
        int mask = 0;
        if (type != null) {
            for (SerializerFeature feature : type.serialzeFeatures()) {
                mask |= feature.mask;
            }
        }
        return mask;
    }

    /** The properties written for a bean of this class, in output order. */
    public static List<Property> getters(Class<?> clazz) {
        List<Property> cached = GETTERS.get(clazz);
        if (cached != null) {
            return cached;
        }
        Map<String, Field> fields = fields(clazz);
        Map<String, Property> byName = new LinkedHashMap<String, Property>();
        java.util.Set<String> javaNames = new java.util.HashSet<String>();
        for (Method method : clazz.getMethods()) {
            String methodName = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getReturnType() == void.class || method.isBridge() || method.isSynthetic()
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String base;
            if (methodName.startsWith("get") && methodName.length() > 3) {
                base = methodName.substring(3);
            } else if (methodName.startsWith("is") && methodName.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                base = methodName.substring(2);
            } else {
                continue;
            }
            String javaName = decapitalize(base);
            Field field = matchField(fields, javaName, base, methodName);
            if (field != null && Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            JSONField annotation = annotation(method, field);
            if (annotation != null && !annotation.serialize()) {
                if (field != null) {
                    javaNames.add(field.getName());
                }
                javaNames.add(javaName);
                continue;
            }
            String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : javaName;
            if (!byName.containsKey(name) && accessible(method)) {
                byName.put(name, new Property(name, method, null, annotation));
            }
            javaNames.add(javaName);
            if (field != null) {
                javaNames.add(field.getName());
            }
        }
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || javaNames.contains(field.getName())) {
                continue;
            }
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null && !annotation.serialize()) {
                continue;
            }
            String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
            if (!byName.containsKey(name) && accessible(field)) {
                byName.put(name, new Property(name, null, field, annotation));
            }
        }
        List<Property> list = new ArrayList<Property>(byName.values());
        Collections.sort(list, new Comparator<Property>() {
            @Override
            public int compare(Property a, Property b) {
                return a.ordinal != b.ordinal ? (a.ordinal < b.ordinal ? -1 : 1) : a.name.compareTo(b.name);
            }
        });
        list = Collections.unmodifiableList(list);
        GETTERS.put(clazz, list);
        return list;
    }

    /** The properties read into a bean of this class, by JSON name. */
    public static Map<String, Property> setters(Class<?> clazz) {
        Map<String, Property> cached = SETTERS.get(clazz);
        if (cached != null) {
            return cached;
        }
        Map<String, Field> fields = fields(clazz);
        Map<String, Property> byName = new HashMap<String, Property>();
        java.util.Set<String> skipped = new java.util.HashSet<String>();
        for (Field field : fields.values()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            JSONField annotation = field.getAnnotation(JSONField.class);
            String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
            if (annotation != null && !annotation.deserialize()) {
                skipped.add(name);
                continue;
            }
            if (accessible(field)) {
                byName.put(name, new Property(name, null, field, annotation));
            }
        }
        for (Method method : clazz.getMethods()) {
            String methodName = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                    || !methodName.startsWith("set") || methodName.length() <= 3 || method.isBridge()) {
                continue;
            }
            String base = methodName.substring(3);
            String javaName = decapitalize(base);
            Field field = matchField(fields, javaName, base, "is" + base);
            JSONField annotation = annotation(method, field);
            String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : javaName;
            if (annotation != null && !annotation.deserialize()) {
                byName.remove(name);
                skipped.add(name);
                continue;
            }
            if (!skipped.contains(name) && accessible(method)) {
                byName.put(name, new Property(name, method, null, annotation));
            }
        }
        SETTERS.put(clazz, byName);
        return byName;
    }

    /** The read property for a JSON key: by exact name, else ignoring case, '_', '-' and an "is" prefix. */
    public static Property setter(Class<?> clazz, String key) {
        Map<String, Property> properties = setters(clazz);
        Property property = properties.get(key);
        if (property != null) {
            return property;
        }
        String wanted = loose(key);
        String wantedNoIs = key.startsWith("is") && key.length() > 2 ? loose(key.substring(2)) : null;
        for (Property candidate : properties.values()) {
            String have = loose(candidate.name);
            if (have.equals(wanted) || have.equals(wantedNoIs)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean accessible(java.lang.reflect.AccessibleObject member) {
        try {
            member.setAccessible(true);
            return true;
        } catch (RuntimeException e) {
            // e.g. a JDK class whose module is closed to reflection
            return false;
        }
    }

    private static String loose(String name) {
        return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
    }

    private static String decapitalize(String base) {
        return Character.toLowerCase(base.charAt(0)) + base.substring(1);
    }

    private static Field matchField(Map<String, Field> fields, String... names) {
        for (String name : names) {
            Field field = fields.get(name);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    private static JSONField annotation(Method method, Field field) {
        JSONField annotation = method.getAnnotation(JSONField.class);
        if (annotation == null && field != null) {
            annotation = field.getAnnotation(JSONField.class);
        }
        return annotation;
    }

    /** All instance fields of the class and its superclasses; a subclass field hides a parent's. */
    private static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !fields.containsKey(field.getName())) {
                    fields.put(field.getName(), field);
                }
            }
        }
        return fields;
    }
}
