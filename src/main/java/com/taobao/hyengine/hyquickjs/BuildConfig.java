package com.taobao.hyengine.hyquickjs;

/**
 * BuildConfig 文件
 */
public final class BuildConfig {

}
