package com.taobao.highavailable;

/**
 * BuildConfig 文件
 */
public final class BuildConfig {

}
