package com.quanoto.base.util;

/**
 * 与ColorUtils相同的颜色工具
 */
public class ColorUtils2 extends ColorUtils {
}
