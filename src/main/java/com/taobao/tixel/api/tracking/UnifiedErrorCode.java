package com.taobao.tixel.api.tracking;

/**
 * 系统内统一错误码
 */
public @interface UnifiedErrorCode
{
}
