package com.quanoto.base.util;

/**
 * 标识类在混淆时被排除
 */

public interface NotProguard {
}
