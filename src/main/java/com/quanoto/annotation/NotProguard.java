package com.quanoto.annotation;

/**
 * 禁止混淆
 */
public interface NotProguard {
}
