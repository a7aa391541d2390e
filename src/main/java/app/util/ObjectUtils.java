/*
 * Small object helpers: an emptiness test that treats null, blank strings and empty collections or
 * maps alike, with negated and renamed forms built on it; a byte serializer that passes strings
 * through as their bytes and writes other objects with Java serialization; and an equality check
 * that accepts nulls.
 */
package app.util;

import fileutil.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {
    /**
     * Only String, Collection and Map are inspected, so any other non-null object, an empty array
     * included, counts as not empty. A string is trimmed before StringHelper.isValidString judges
     * it, so "  " is treated like "".
     */
    public static <T> boolean isEmpty2(T t) {
        if (t == null) {
            return true;
        }
        if (t instanceof String) {
            return !StringHelper.isValidString(((String) t).trim());
        }
        if (t instanceof Collection) {
            return ((Collection<?>) t).isEmpty();
        }
        if (t instanceof Map) {
            return ((Map) t).isEmpty();
        }
        return false;
    }

    /**
     * Null gives null, and a String gives its bytes in the platform default charset rather than a
     * serialized stream. Any exception while writing is printed and gives null, and both streams
     * are closed quietly in either case.
     */
    public static byte[] serialize(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return ((String) obj).getBytes();
        }
        if (obj instanceof Serializable || !AppContextHolder.isDebuggable()) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                try {
                    baos = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(obj);
                    oos.flush();
                    return baos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } finally {
                FileUtils2.closeQuietly(oos);
                FileUtils2.closeQuietly(baos);
            }
        }
        throw new IllegalArgumentException("You must pass a serializable object");
    }

    public static boolean equal(Object a, Object b) {
        // True for the same reference, including two nulls; otherwise a.equals(b) decides, and a
        // null a with a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }

    public static <T> boolean notEmpty(T t) {
        return !isEmpty2(t);
    }

    public static <T> boolean isNotEmpty(T t) {
        return notEmpty(t);
    }

    /**
     * Null, or a blank string, or an empty collection or map.
     */
    public static <T> boolean isNull(T t) {
        return isEmpty2(t);
    }

    public static <T> boolean isNotNull(T t) {
        return !isNull(t);
    }
}
