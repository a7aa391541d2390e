/*
 * Empty marker interface with no members or constants.
 */
package com.taobao.artc.utils;

public interface Semantic {
}
