/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.android.librace;

public class ImageFormat {
}
