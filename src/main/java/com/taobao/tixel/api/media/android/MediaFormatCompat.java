/*
 * Empty public class with no fields or methods.
 */
package com.taobao.tixel.api.media.android;

public class MediaFormatCompat {
}
