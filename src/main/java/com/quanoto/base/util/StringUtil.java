package com.quanoto.base.util;

/**
 * 与StringUtils相同的字符串工具
 */
public class StringUtil extends StringUtils {
}
