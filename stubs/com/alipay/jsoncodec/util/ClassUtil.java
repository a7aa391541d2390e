// Stand-in for the Alipay JSON codec library's class helper (com.alipay.jsoncodec; not served): the simple
// classes are the primitives, their boxes, String and other Numbers, which JSON holds as they are.
package com.alipay.jsoncodec.util;

public class ClassUtil {

    public static boolean isSimpleClass(Class<?> clazz) {
        return clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == String.class
            || clazz == Boolean.class || clazz == Character.class;
    }
}
