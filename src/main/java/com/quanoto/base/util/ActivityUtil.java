package com.quanoto.base.util;

/**
 * 与ActivityUtils相同的页面工具
 */
public class ActivityUtil extends ActivityUtils {
}
