package com.quanoto.base.util;

/**
 * 与ToastUtils相同的吐司提示
 */
public class ToastUtil2 extends ToastUtils {
}
