/*
 * Implements the share proxy with an empty share method, so share requests from mini-apps do
 * nothing and the listener is never called.
 */
package com.quanoto.minapp;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 分享代理，不做处理
 */
class ShareProxyImpl implements IShareProxy {
    static {
        ReportUtil.addClassCallTime(237999712);
        ReportUtil.addClassCallTime(-1690800749);
    }

    @Override
    public void share(Context context, Page page, IShareProxy.ShareInfo shareInfo, IShareProxy.IShareListener iShareListener) {
    }
}
