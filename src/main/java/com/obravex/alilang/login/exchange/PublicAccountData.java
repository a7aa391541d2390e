/*
 * Top-level response of the public account list request, wrapping the list payload in its
 * userAccounts field.
 */
package com.obravex.alilang.login.exchange;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * PublicAccountData
 * 公共账号列表的数据
 */
public class PublicAccountData implements ResponseData {
    public PublicAccountList userAccounts;

    static {
        ReportUtil.addClassCallTime(-359695623);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
