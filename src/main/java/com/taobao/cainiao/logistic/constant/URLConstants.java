/*
 * Declares an empty class that has no fields or methods, so nothing is held here.
 */
package com.taobao.cainiao.logistic.constant;

public class URLConstants {
}
