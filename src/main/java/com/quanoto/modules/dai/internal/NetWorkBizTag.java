/*
 * Declares a single network business tag, HOME_RECOMMEND.
 */
package com.quanoto.modules.dai.internal;

public enum NetWorkBizTag {
    HOME_RECOMMEND
}
