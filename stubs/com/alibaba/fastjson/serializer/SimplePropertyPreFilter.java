// Stand-in for the fastjson library's com.alibaba.fastjson.serializer.SimplePropertyPreFilter, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.serializer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Chooses which properties are written: when {@code includes} is not empty only those names are
 * written; names in {@code excludes} never are. Applies to every object written, of any class.
 */
public class SimplePropertyPreFilter implements SerializeFilter {

    private final Set<String> includes = new HashSet<String>();
    private final Set<String> excludes = new HashSet<String>();

    public SimplePropertyPreFilter(String... properties) {
        Collections.addAll(includes, properties);
    }

    public Set<String> getIncludes() {
        return includes;
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    public boolean apply(Object object, String name) {
        if (excludes.contains(name)) {
            return false;
        }
        return includes.isEmpty() || includes.contains(name);
    }
}
