// Stand-in for the list helper of the Qiyu (NetEase) customer-service SDK (com.qiyukf.unicorn.util).
package com.qiyukf.unicorn.util;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
