// Stand-in for the fastjson library's com.alibaba.fastjson.serializer.NameFilter, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.serializer;

/** Renames properties while writing: returns the name to write for {@code name} of {@code object}. */
public interface NameFilter extends SerializeFilter {

    String process(Object object, String name, Object value);
}
