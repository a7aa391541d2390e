package com.quanoto.base.util;

/**
 * 与ObjectUtils相同的判空工具
 */
public class ListUtils2 extends ObjectUtils {
}
