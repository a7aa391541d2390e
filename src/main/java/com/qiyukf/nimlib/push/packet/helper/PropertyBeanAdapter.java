/*
 * Converts between Property objects (int keys mapped to strings) and plain beans whose fields
 * carry a Tag annotation holding the key, using reflection on public accessors named after each
 * field. property2Bean builds an instance through the no-argument constructor and fills tagged
 * fields by parsing the stored strings. bean2Property reads each tagged getter and stores the
 * result's toString. beanMerger copies non-null tagged values from one bean onto another. Most
 * reflection failures are printed and skipped, but a missing accessor stops the whole call with a
 * NullPointerException.
 */
package com.qiyukf.nimlib.push.packet.helper;

import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PropertyBeanAdapter {

    static {
        ReportUtil.addClassCallTime(34427973);
    }

    /**
     * Returns null when property or target is null or the property has no entries; otherwise each
     * tagged field whose key is absent keeps the value the constructor gave it.
     */
    public static <T> T property2Bean(Property property, Class<T> target) {
        T targetObj = null;
        if (property != null && target != null && property.size() != 0) {
            try {
                targetObj = target.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // getDeclaredFields covers only fields declared by target itself, so tagged fields
            // inherited from a superclass are never filled.
            Field[] fields = target.getDeclaredFields();
            int count = fields.length;
            for (int index = 0; index < count; ++index) {
                Field field = fields[index];
                if (field.getAnnotation(Tag.class) != null) {
                    int key = field.getAnnotation(Tag.class).value();
                    if (property.contains(key)) {
                        Method method = null;
                        try {
                            // The setter is found by the field's exact type and must be public, so
                            // an int field needs setX(int) while an Integer field needs
                            // setX(Integer).
                            method = targetObj.getClass().getMethod(setterMethodNameGenerator(field), new Class[]{field.getType()});
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }

                        // A missing setter is not skipped; it aborts the conversion of every
                        // remaining field.
                        if (method == null) {
                            throw new NullPointerException();
                        }

                        try {
                            // The conversion is chosen by field type, and fields of any type other
                            // than String, int, Integer, long or Long are left unset. A stored
                            // value that is empty or not a number becomes 0, so "abc" under an int
                            // field sets 0.
                            if (field.getType() == String.class) {
                                method.invoke(targetObj, property.get(key));
                            } else if (field.getType() != Integer.TYPE && field.getType() != Integer.class) {
                                if (field.getType() == Long.TYPE || field.getType() == Long.class) {
                                    method.invoke(targetObj, property.getLong(key));
                                }
                            } else {
                                method.invoke(targetObj, property.getInteger(key));
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return targetObj;
    }

    /**
     * Fields and accessors come from srcBean's runtime class and are invoked on dstBean too, so
     * dstBean must be an instance of that class or invoke fails and the field is skipped. A null
     * getter result leaves dstBean's value in place, so only non-null source values overlay the
     * destination. Primitive fields box to non-null values and are always copied. Returns dstBean
     * itself, and throws NullPointerException if either bean is null.
     */
    public static <T> T beanMerger(T srcBean, T dstBean) {
        if (srcBean != null && dstBean != null) {
            Field[] fields = srcBean.getClass().getDeclaredFields();
            int count = fields.length;
            for (int index = 0; index < count; ++index) {
                Field field = fields[index];
                if (field.getAnnotation(Tag.class) != null) {
                    Method getMethod = null;
                    Method setMethod = null;
                    try {
                        // Both a no-argument getter and a setter taking the field's type are
                        // needed; either one missing throws below.
                        getMethod = srcBean.getClass().getMethod(getterMethodNameGenerator(field), new Class[0]);
                        setMethod = srcBean.getClass().getMethod(setterMethodNameGenerator(field), new Class[]{field.getType()});
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    if (getMethod == null || setMethod == null) {
                        throw new NullPointerException();
                    }

                    try {
                        Object result = getMethod.invoke(srcBean, new Object[0]);
                        if (result != null) {
                            setMethod.invoke(dstBean, result);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            return dstBean;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Primitive fields always produce an entry, while null object fields are left out. Numbers
     * round-trip with property2Bean: a long 42 is stored as "42" and parsed back by getLong.
     */
    public static <T> Property bean2Property(T bean) {
        if (bean == null) {
            throw new NullPointerException();
        } else {
            Property property = new Property();
            Field[] fields = bean.getClass().getDeclaredFields();
            int count = fields.length;

            for (int index = 0; index < count; ++index) {
                Field field = fields[index];
                if (field.getAnnotation(Tag.class) != null) {
                    int key = field.getAnnotation(Tag.class).value();
                    Method getMethod = null;
                    try {
                        getMethod = bean.getClass().getMethod(getterMethodNameGenerator(field), new Class[0]);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    if (getMethod == null) {
                        throw new NullPointerException();
                    }

                    try {
                        Object result = getMethod.invoke(bean, new Object[0]);
                        if (result != null) {
                            property.put(key, result.toString());
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            return property;
        }
    }

    /**
     * Joins the prefix to the field name, upper-casing the first character otherwise, so "name"
     * with "get" gives "getName".
     */
    private static String methodNameGenerator(String fieldName, String group) {
        if (fieldName == null) {
            throw new IllegalArgumentException();
        } else {
            String methodName;
            // When the second character is an uppercase letter from A to Z, the name is appended
            // unchanged; for example, "xValue" gives "getxValue".
            if (fieldName.charAt(1) >= 65 && fieldName.charAt(1) <= 90) {
                methodName = group + fieldName;
            } else {
                methodName = (group == null ? "" : group) + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            }

            return methodName;
        }
    }

    private static String getterMethodNameGenerator(Field field) {
        return methodNameGenerator(field.getName(), "get");
    }

    private static String setterMethodNameGenerator(Field field) {
        return methodNameGenerator(field.getName(), "set");
    }
}
