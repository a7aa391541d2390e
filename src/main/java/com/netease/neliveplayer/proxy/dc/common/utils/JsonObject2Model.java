/*
 * Fills a new instance of a model class from a JSONObject by reflection, matching each declared
 * field to the JSON key of the same name. parseObject creates the instance and hands it to
 * populate, which converts each field by its type; nested objects and list elements that are JSON
 * objects go back through parseObject, so the two methods recurse into each other. Failures never
 * reach the caller: they are printed, and the caller gets null or a partly filled object.
 */
package com.netease.neliveplayer.proxy.dc.common.utils;

import androidx.annotation.Keep;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsonObject2Model {
    static {
        ReportUtil.addClassCallTime(510264202);
    }

    /**
     * Needs a public no-argument constructor. If instantiation fails the result is null; if
     * populate throws midway (for example a NumberFormatException), fields set before the failure
     * keep their values and the rest keep their defaults.
     */
    public static Object parseObject(JSONObject json, Class<?> objClazz) {
        Object modelObject = null;
        try {
            modelObject = objClazz.newInstance();
            populate(modelObject, json, objClazz);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelObject;
    }

    private static void populate(Object target, JSONObject json, Class<?> objClazz) throws IllegalArgumentException, IllegalAccessException, JSONException, InstantiationException {

        // Superclass fields are filled first, down to Object, so a subclass field of the same name
        // is set after the inherited one.
        if (objClazz.getSuperclass() != null) {
            populate(target, json, objClazz.getSuperclass());
        }
        Field[] childFields = objClazz.getDeclaredFields();
            for (Field f : childFields) {
                f.setAccessible(true);
                Class<?> fClazz = f.getType();
                String fieldName = f.getName();
                if (!json.has(fieldName)) {
                    //json中找不到要复制的变量，这个是允许的，不用到处修改json
                } else {
                    // Primitive and boxed fields: a JSON value whose class doesn't match is
                    // converted through its string form.
                    if (fClazz.isPrimitive() || fClazz.getName().equals(Boolean.class.getName()) || fClazz.getName().equals(Byte.class.getName()) || fClazz.getName().equals(Character.class.getName()) || fClazz.getName().equals(Short.class.getName()) || fClazz.getName().equals(Integer.class.getName()) || fClazz.getName().equals(Long.class.getName()) || fClazz.getName().equals(Float.class.getName()) || fClazz.getName().equals(Double.class.getName())) {
                        Object value = json.get(fieldName);
                        Object tarValue = value;//设置原来的类型
                        // For a primitive field this test is always false, so the value is parsed.
                        // For example, the JSON number 42 into an int field becomes
                        // Integer.parseInt("42") = 42; 1.5 into an int field throws and stops
                        // populate.
                        if (!f.getType().isAssignableFrom(value.getClass())) {

                            if (int.class == f.getType() || Integer.class == f.getType()) {
                                tarValue = Integer.parseInt(value.toString());
                            } else if (long.class == f.getType() || Long.class == f.getType()) {
                                tarValue = Long.parseLong(value.toString());
                            } else if (short.class == f.getType() || Short.class == f.getType()) {
                                tarValue = Short.parseShort(value.toString());
                            } else if (char.class == f.getType() || Character.class == f.getType()) {
                                // An empty string here throws StringIndexOutOfBoundsException.
                                tarValue = value.toString().charAt(0);
                            } else if (byte.class == f.getType() || Byte.class == f.getType()) {
                                tarValue = Byte.valueOf(value.toString());
                            } else if (float.class == f.getType() || Float.class == f.getType()) {
                                tarValue = Float.parseFloat(value.toString());
                            } else if (double.class == f.getType() || Double.class == f.getType()) {
                                tarValue = Double.parseDouble(value.toString());
                            } else if (boolean.class == f.getType() || Boolean.class == f.getType()) {
                                // Any text but "true" (case ignored) gives false.
                                tarValue = Boolean.valueOf(value.toString());
                            }
                        }
                        f.set(target, tarValue);
                    } else {

                        // Also true for declared types String can be assigned to, such as Object
                        // or CharSequence; for example, the number 7 is stored as "7".
                        if (fClazz.isAssignableFrom(String.class)) {
                            f.set(target, String.valueOf(json.get(fieldName)));
                        } else if (fClazz.isAssignableFrom(ArrayList.class)) {//引用类型

                            List<Object> dest = new ArrayList<Object>();
                            Type type = f.getGenericType();
                            // A raw List, or an element type that isn't a plain class such as a
                            // wildcard, leaves the field unset.
                            if (type instanceof ParameterizedType) {
                                ParameterizedType pt = (ParameterizedType) type;
                                if (pt.getActualTypeArguments()[0] instanceof Class) {
                                    Class<?> childObjClazz = (Class<?>) pt.getActualTypeArguments()[0];
                                    // A non-array JSON value still yields an empty list.
                                    if (json.get(fieldName) instanceof JSONArray) {
                                        JSONArray childOsJsonArray = json.getJSONArray(fieldName);
                                        for (int i = 0; i < childOsJsonArray.length(); i++) {
                                            if (childOsJsonArray.get(i) instanceof JSONObject) {
                                                Object childObj = parseObject(childOsJsonArray.getJSONObject(i), childObjClazz);
                                                dest.add(childObj);
                                            } else if (childObjClazz.isAssignableFrom(childOsJsonArray.get(i).getClass())) {
                                                dest.add(childOsJsonArray.get(i));
                                            }
                                        }
                                    }
                                    f.set(target, dest);
                                }
                            }
                        } else {

                            // Creates a throwaway instance only to get the class, so the field
                            // type must be concrete with a no-argument constructor; getJSONObject
                            // throws if the value is not an object.
                            Class<?> childObjClazz = fClazz.newInstance().getClass();
                            Object childObj = parseObject(json.getJSONObject(fieldName), childObjClazz);
                            f.set(target, childObj);
                        }
                    }
                }
            }

    }
}
