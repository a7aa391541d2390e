package com.taobao.android.dinamicx.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * UApp伞形化监控的抽象类
 */

public abstract class DXAbsUmbrella {

    static {
        // Subclasses do the actual reporting. Arguments and maps are passed to them as given, and
        // the base class adds no checks or defaults.
        ReportUtil.addClassCallTime(1470643386);
    }

    /**
     * 成功信息上报
     * @param bizType 业务名
     * @param templateName dinamicx的模板名字
     * @param version dinamicx的模板版本号
     * @param feature 监控点
     * @param domain  联系人
     * @param args 附加信息
     */
    public abstract void commitSuccess(String bizType, String templateName, String version, String feature,
        String domain, Map<String, String> args);

    /**
     * 失败信息上报
     * @param bizType 业务名
     * @param templateName dinamicx的模板名字
     * @param version dinamicx的模板版本号
     * @param feature 监控点
     * @param domain  联系人
     * @param args 附加信息
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    public abstract void commitFailure(String bizType, String templateName, String version, String feature,
                                String domain, Map<String, String> args,
                                String errorCode, String errorMessage);

    /**
     * @param bizType 业务名
     * @param templateName dinamicx的模板名字
     * @param version dinamicx的模板版本号
     * @param logType 日志类型
     * @param errorType 错误类型
     * @param errorMessage 错误信息
     * @param dimensionValues 维度信息
     * @param measureValues 指标信息
     */
    public abstract void logError(String bizType, String templateName,
                                  String version, String logType,
                                  String errorType, String errorMessage,
                                  Map<String, Object> dimensionValues,
                                  Map<String, Object> measureValues);
}
