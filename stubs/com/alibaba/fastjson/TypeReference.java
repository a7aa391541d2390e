// Stand-in for the fastjson library's com.alibaba.fastjson.TypeReference, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeReference<List<Foo>>() {}.getType()} is {@code List<Foo>}.
 */
public class TypeReference<T> {

    protected final Type type;

    protected TypeReference() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            throw new JSONException("TypeReference must be created with a type argument");
        }
        this.type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
