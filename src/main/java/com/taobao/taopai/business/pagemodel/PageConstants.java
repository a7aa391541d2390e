/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.taobao.taopai.business.pagemodel;

public class PageConstants {
}
