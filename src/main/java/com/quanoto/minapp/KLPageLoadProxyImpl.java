/*
 * Adjusts each page's title bar after the parent has built it. The logo and home actions are
 * hidden and every right-side button is removed. Pages that belong to an app then get one exit
 * button, whose icon depends on whether the page is the home page.
 */
package com.quanoto.minapp;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.quanoto.R;
import app.util.AppContextHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KLPageLoadProxyImpl extends PageLoadProxyImpl {
    static {
        ReportUtil.addClassCallTime(859306663);
    }

    @Override
    public ITitleBar attachPage(ITitleBar iTitleBar, final Page page) {
        ITitleBar titleBar = super.attachPage(iTitleBar, page);

        IAppLogoAction appLogoAction = titleBar.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // 隐藏圆形图标
            appLogoAction.setAppLogoVisible(View.GONE);
        }

        // 默认隐藏右上角胶囊按钮，消息，进入首页 按钮
        PubHomeAction pubHomeAction = titleBar.getAction(PubHomeAction.class);
        if (pubHomeAction != null) {
            pubHomeAction.hide();
        }
        // Clearing runs before the button below is added, so that button is the only one left on
        // the right.
        titleBar.clearRightButtons();

        // Pages without an app get no button, because its click handler calls exit on that app.
        if (page.getApp() != null) {
            // 添加关闭按钮
            Drawable closeDrawable = ContextCompat.getDrawable(AppContextHolder.sApplication, R.drawable.bdy);
            // The home page shows bdx and other pages show bdy, and both buttons exit the whole
            // app rather than the page.
            titleBar.addRightButton(page.isHomePage()
                    ? ContextCompat.getDrawable(AppContextHolder.sApplication, R.drawable.bdx)
                    : closeDrawable, v -> page.getApp().exit());
        }

        return titleBar;
    }
}
