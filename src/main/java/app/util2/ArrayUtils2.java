/*
 * Null-safe array emptiness check: a null array and a zero-length array both count as empty.
 */
package app.util2;

// 数组工具类
public class ArrayUtils2 {

    // 判断数组是否为空
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

}
