/*
 * Certificate response payload. Fastjson binds its two string fields to the JSON keys p12_pwd and
 * p12_file, holding a password and the certificate content.
 */
package com.obravex.alilang.login.certificate;

import com.alibaba.fastjson.annotation.JSONField;
import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 证书数据
 */
class CertificateData implements ResponseData {
    /**
     * 密码
     */
    @JSONField(name = "p12_pwd")
    public String p12Pwd;
    /**
     * 证书
     */
    @JSONField(name = "p12_file")
    public String p12File;

    static {
        ReportUtil.addClassCallTime(406867314);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
