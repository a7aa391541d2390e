/*
 * Sends every URL a mini-app opens through the app's own activity router, passing the params
 * bundle as extras; the page and meta arguments are unused.
 */
package com.quanoto.minapp;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.quanoto.core.center.router.ActivityRouter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用来做跳转的类
 */
class RouterProxyImpl implements IRouterProxy {
    static {
        ReportUtil.addClassCallTime(1504509108);
        ReportUtil.addClassCallTime(-2110484127);
    }

    @Override
    public void openURL(Context context, Page page, String url, Bundle params, Bundle meta) {
        // 使用应用内路由跳转
        ActivityRouter.with(context).url(url).putExtras(params).start();
    }
}
