/*
 * Describes an entry point by its name, its linked module's name and a set of integer type codes,
 * and answers whether a given type code is in that set.
 */
package com.taobao.taopai.custom.api.record.descriptor;

import java.util.HashSet;

public final class EntranceDescriptor {

    public @interface EntranceType {
    }


    /**
     * entrance name
     */
    public String entranceName;
    /**
     * linked biz module's name
     */
    public String linkedModuleName;
    /**
     * entrance's style
     */
    public final HashSet<Integer> typeGroup = new HashSet<>();


    public final boolean isContainsType(@EntranceType int type) {
        for (final Integer next : typeGroup) {
            // Null entries in the set are skipped before the unboxed comparison.
            if (next != null && next == type) {
                return true;
            }
        }
        return false;
    }

}
