// Stand-in for the fastjson library's com.alibaba.fastjson.parser.Feature, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.parser;

/**
 * Options for reading JSON; only those the app names. Unquoted names, single quotes and comments
 * are always accepted.
 */
public enum Feature {
    /** Read numbers with a fraction or exponent as BigDecimal (on by default); off gives Double. */
    UseBigDecimal;

    public final int mask;

    Feature() {
        mask = 1 << ordinal();
    }

    public static boolean isEnabled(int features, Feature feature) {
        return (features & feature.mask) != 0;
    }

    public static int config(int features, Feature feature, boolean state) {
        return state ? features | feature.mask : features & ~feature.mask;
    }

    public static int of(Feature[] features) {
        int value = 0;
        if (features != null) {
            for (Feature feature : features) {
                value |= feature.mask;
            }
        }
        return value;
    }
}
