/*
 * Declares a deprecated interface that has no constants or methods.
 */
package com.taobao.drabelor.business.share;

@Deprecated
public interface ShareConstants {
}
