// Stand-in for the fastjson library's com.alibaba.fastjson.serializer.SerializerFeature, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.serializer;

/** Options for writing JSON; only those the app names. */
public enum SerializerFeature {
    /** Write "@type" (the class's JSONType typeName, else its class name) first in each object. */
    WriteClassName,
    /** Accepted; this writer never emits "$ref" references (a cycle is written as null). */
    DisableCircularReferenceDetect,
    /** Accepted; map keys are always written as strings. */
    WriteNonStringKeyAsString,
    /** Leave out a property whose value is 0, false or null. */
    NotWriteDefaultValue;

    public final int mask;

    SerializerFeature() {
        mask = 1 << ordinal();
    }
}
