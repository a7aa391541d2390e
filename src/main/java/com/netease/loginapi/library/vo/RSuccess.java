/*
 * Plain success or failure reply that uses URSBaseResponse unchanged apart from a static report
 * call.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 默认成功失败返回信息
 */
public class RSuccess extends URSBaseResponse {
    static {
        ReportUtil.addClassCallTime(1943500263);
    }
}
