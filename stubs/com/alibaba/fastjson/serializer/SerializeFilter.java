// Stand-in for the fastjson library's com.alibaba.fastjson.serializer.SerializeFilter, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.serializer;

/** Marker for the filters that JSON.toJSONString accepts (NameFilter, SimplePropertyPreFilter). */
public interface SerializeFilter {
}
