package com.taobao.android.artry.constants;

/**
 * APPLY_NO_ERROR marks success. Every other constant is a failure reason.
 */
public enum ApplyErrorCode {
    //应用特技成功
    APPLY_NO_ERROR,
    //配置文件错误
    FAILURE_APPLY_CONFIG_ERROR,
    //引擎内部错误
    APPLY_INNER_ERROR,
    //不合理的配置
    APPLY_INNER_CONFIG_ERROR,
    //不支持的设备
    APPLY_NO_SUPPORT,
    //不合理的参数
    APPLY_INVALID_PARAM,
    //未加载引擎
    APPLY_NO_ENGINE,
    //下载错误
    APPLY_DOWNLOAD_ERROR
}
