/*
 * Empty class with no fields or methods in this package.
 */
package com.taobao.taopai.business.media;

public class AliMediaTPConstants {
}
