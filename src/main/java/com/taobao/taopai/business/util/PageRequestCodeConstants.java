/*
 * Declares an interface in this package that has no members.
 */
package com.taobao.taopai.business.util;

public interface PageRequestCodeConstants {
}
