/*
 * Inner list payload: a proxy id, an app name, and the users list of PublicAccount entries.
 */
package com.obravex.alilang.login.exchange;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * PublicAccountList
 * 公共账号列表的数据
 */
public class PublicAccountList implements ResponseData {
    public int proxyId;
    public String appName;
    public List<PublicAccount> users;

    static {
        ReportUtil.addClassCallTime(-359449619);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
