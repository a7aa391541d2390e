/*
 * Null-tolerant helpers for lists and collections. A null input is treated as empty by the checks
 * and by sizeOf, but the two copy methods differ: copyOrNull returns null for both null and empty
 * input, while copyList returns null only for null and an empty list otherwise.
 */
package app.util2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
    public interface Predicate2<T> {
        boolean test(T item);
    }

    /**
     * Removes matching items from origin in place and returns them in their original order. For
     * example, [1, 2, 3, 4] with an even-number test returns [2, 4] and leaves origin as [1, 3]. A
     * null or empty origin, or a null filter, returns a new empty list and leaves origin
     * untouched. Removal goes through Iterator.remove, so origin must support removal.
     */
    public static <T> List<T> removeMatching(List<T> origin, Predicate2<T> filter) {
        List<T> result = new ArrayList<>();
        if (isEmptyCollection(origin) || filter == null) {
            return result;
        }
        Iterator<T> iterator = origin.iterator();
        while (iterator.hasNext()) {
            T it = iterator.next();
            if (filter.test(it)) {
                result.add(it);
                iterator.remove();
            }
        }
        return result;
    }

    public static <V> boolean isEmptyCollection(Collection<V> list) {
        return list == null || list.size() == 0;
    }

    public static String joinToString(List<String> list, String separator) {
        // A null list gives an empty string, not the text "null".
        return list == null ? "" : TextUtils.join(separator, list);
    }

    public static <V> boolean isNotEmpty(List<V> list) {
        return !isEmptyCollection(list);
    }

    public static <V> boolean isNotEmptyCollection(Collection<V> list) {
        return !isEmptyCollection(list);
    }

    public static <V> ArrayList<V> copyOrNull(List<V> list) {
        if (isEmptyCollection(list)) {
            return null;
        }
        int size = list.size();
        ArrayList<V> res = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            res.add(list.get(i));
        }
        return res;
    }

    public static <V> int sizeOf(List<V> list) {
        return list == null ? 0 : list.size();
    }

    public static <V> List<V> copyList(List<V> items) {
        if (items == null) {
            return null;
        }
        List<V> copy = new ArrayList<>();
        for (V v : items) {
            copy.add(v);
        }
        return copy;
    }
}
