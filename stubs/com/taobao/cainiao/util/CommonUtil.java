// Stand-in for the Cainiao logistics SDK's common helper.
package com.taobao.cainiao.util;

import java.util.Collection;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static boolean isArrayEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
