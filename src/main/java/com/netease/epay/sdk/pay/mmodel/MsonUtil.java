/*
 * Turns JSON from an android.util.JsonReader into plain Java values and maps JSON objects onto
 * PaySchemaRedirect. handleArray and handleMap call each other, so nested arrays become
 * collections and nested objects become maps at any depth. Booleans, strings and null are kept as
 * they are, and numbers become Long or Double. convert(String) wraps the text in a new reader and
 * hands it to the reader form, which closes that reader afterwards.
 */
package com.netease.epay.sdk.pay.mmodel;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

@Keep
public final class MsonUtil {

    /**
     * Consumes one whole JSON array, brackets included, and adds each element to result. A null
     * result gets a LinkedHashSet, so duplicates collapse while first-seen order stays: [1,1,2]
     * yields {1,2}.
     */
    public static Collection handleArray(Collection result, JsonReader jsonReader) throws IOException {
        jsonReader.beginArray();
        if (result == null) {
            result = new LinkedHashSet();
        }
        while (jsonReader.hasNext()) {
            switch (jsonReader.peek()) {
                case BEGIN_ARRAY:
                    result.add(handleArray(null, jsonReader));
                    break;
                case BEGIN_OBJECT:
                    result.add(handleMap(null, jsonReader));
                    break;
                case BOOLEAN:
                    result.add(jsonReader.nextBoolean());
                    break;
                case STRING:
                    result.add(jsonReader.nextString());
                    break;
                // The number is read as text and tried as Long, then as Double: "42" becomes 42L,
                // and "4.2" or "1e3" become 4.2 and 1000.0. Text that neither can parse is logged
                // and the element is dropped.
                case NUMBER:
                    String numStr = jsonReader.nextString();
                    try {
                        result.add(Long.parseLong(numStr));
                    } catch (NumberFormatException e) {
                        try {
                            result.add(Double.parseDouble(numStr));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                    break;
                case NULL:
                    jsonReader.nextNull();
                    result.add(null);
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endArray();

        return result;
    }

    /**
     * Consumes one JSON object into result. A null result gets a HashMap, so key order is lost and
     * a repeated key keeps its last value. A JSON null is stored as a key with a null value.
     */
    public static Map handleMap(Map result, JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        if (result == null) {
            result = new HashMap();
        }
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch (jsonReader.peek()) {
                case BEGIN_ARRAY:
                    result.put(key, handleArray(null, jsonReader));
                    break;
                case BEGIN_OBJECT:
                    result.put(key, handleMap(null, jsonReader));
                    break;
                case BOOLEAN:
                    result.put(key, jsonReader.nextBoolean());
                    break;
                case STRING:
                    result.put(key, jsonReader.nextString());
                    break;
                // Numbers follow the same Long-then-Double rule as in handleArray, and an
                // unparsable value leaves the key absent.
                case NUMBER:
                    String numStr = jsonReader.nextString();

                    try {
                        result.put(key, Long.parseLong(numStr));
                    } catch (NumberFormatException e) {
                        try {
                            result.put(key, Double.parseDouble(numStr));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                    break;
                case NULL:
                    jsonReader.nextNull();
                    result.put(key, null);
                    break;
                default:
                    jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return result;
    }

    public static final <T> T convert(String json, Class<T> clz) {
        return convert(new JsonReader(new StringReader(json)), clz, true);
    }

    /**
     * Only PaySchemaRedirect is mapped; any other class, a null reader, an IOException or a value
     * of the wrong type yields null. The reader is closed only when close is true.
     */
    public static final <T> T convert(JsonReader jsonReader, Class<T> clz, Boolean close) {
        Object t = null;
        try {
            if (TextUtils.equals(clz.getName(), PaySchemaRedirect.class.getName())) {
                if (jsonReader == null)
                    return null;
                // The reader must be positioned at an object start. Any other token throws
                // IllegalStateException, which is caught below and makes the result null.
                jsonReader.beginObject();
                t = new PaySchemaRedirect();
                while (jsonReader.hasNext()) {
                    // Only the two known names are copied into the object. Any other name has its
                    // whole value skipped, however nested, so extra fields do not stop parsing.
                    switch (jsonReader.nextName()) {
                        case "paySchemaId":
                            ((PaySchemaRedirect) t).paySchemaId = jsonReader.nextString();
                            break;
                        case "redirectUrl":
                            ((PaySchemaRedirect) t).redirectUrl = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            t = null;
        } finally {
            if (jsonReader != null && close) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // t is either null or a PaySchemaRedirect that is built only when clz names that class, so
        // the unchecked cast agrees with clz.
        return (T) t;
    }
}
