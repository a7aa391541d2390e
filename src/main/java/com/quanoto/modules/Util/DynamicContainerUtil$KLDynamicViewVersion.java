/*
 * Two-value version enum whose getValue is the ordinal plus one, so Old gives 1 and New gives 2.
 */
package com.quanoto.modules.Util;

public enum DynamicContainerUtil$KLDynamicViewVersion {
    KLDynamicViewVersionOld,
    KLDynamicViewVersionNew;

    private final int value = ordinal() + 1;

    DynamicContainerUtil$KLDynamicViewVersion() {
    }

    public final int getValue() {
        return this.value;
    }
}
