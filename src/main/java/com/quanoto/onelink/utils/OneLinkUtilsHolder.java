/*
 * Declares an empty final class with no members in this package.
 */
package com.quanoto.onelink.utils;

public final class OneLinkUtilsHolder {
}
