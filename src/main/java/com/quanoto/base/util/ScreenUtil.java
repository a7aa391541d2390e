package com.quanoto.base.util;

/**
 * 与ScreenUtils相同的屏幕尺寸与dp、px换算
 */
public class ScreenUtil extends ScreenUtils {
}
