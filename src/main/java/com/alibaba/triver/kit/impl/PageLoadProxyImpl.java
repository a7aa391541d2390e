/*
 * Supplies page-level UI pieces chosen by the app's frame type: title bars, the default title bar
 * height, a loading view and an error view. getTitleBar creates a tool, pub or private bar.
 * attachPage keeps a bar whose class already matches the frame type. Otherwise it hides the bar
 * and wraps the same content view in a bar of the matching class, so the on-screen view is reused.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.component.TBCircularProgress;

public class PageLoadProxyImpl implements IPageLoadProxy {

    static {
        ReportUtil.addClassCallTime(-1738747015);
        ReportUtil.addClassCallTime(-1054520043);
    }

    @Override
    public ITitleBar getTitleBar(Context parent, TinyApp app) {
        // Tool is checked before pub. Every other frame type, including an unknown one, gets a
        // PriTitleBar.
        if (FrameType.isTool(app.getAppFrameType())) {
            return new ToolTitleBar(parent);
        } else if (FrameType.isPub(app.getAppFrameType())) {
            return new PubTitleBar(parent);
        } else {
            return new PriTitleBar(parent);
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        ITitleBar newTitleBar = null;
        // For example, a pub app with a PriTitleBar does not match. The else branch then calls
        // onHide and builds a PubTitleBar on the old content view.
        if ((FrameType.isPub(page.getApp().getAppFrameType()) && titleBar instanceof PubTitleBar) ||
                (FrameType.isTool(page.getApp().getAppFrameType()) && titleBar instanceof ToolTitleBar) ||
                (FrameType.isPri(page.getApp().getAppFrameType()) && titleBar instanceof PriTitleBar)) {
            titleBar.attachPage(page);
            newTitleBar = titleBar;
        } else {
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                newTitleBar = new ToolTitleBar(titleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                newTitleBar = new PubTitleBar(titleBar.getContentView());
            } else {
                titleBar.onHide();
                newTitleBar = new PriTitleBar(titleBar.getContentView());
            }
            newTitleBar.attachPage(page);
        }
        return newTitleBar;
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        // The base height is the general action bar dimension. Private apps, and tool apps whose
        // sub type is neither "14" nor "16", use the private dimension instead.
        int defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        if (app != null) {
            if (FrameType.isPri(app.getAppFrameType())) {
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
            if(FrameType.isTool(app.getAppFrameType()) && !"14".equals(app.getAppSubType()) && !"16".equals(app.getAppSubType())){
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
        }

        // For android versions at least KitKat.
        int statusBarHeight = 0;
        // The status bar height is added only on KitKat and later. When the ro.miui.notch property
        // is "1", it is reduced by 3 dp. For example, a 144 px bar with a 72 px status bar at
        // density 3 gives 144 + (72 − 9) = 207 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //status bar height
            statusBarHeight = CommonUtils.getStatusBarHeight(context);

            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                statusBarHeight = statusBarHeight - CommonUtils.dip2px(context,3);
            }
        }

        // add the height of the status bar.
        return defaultHeight + statusBarHeight;
    }

    @Override
    public ILoadingView getLoadingView(final Context context, Page page) {
        // A 100 dp square progress indicator is centred in a full-size FrameLayout. update only
        // changes the progress text, and the page argument is not used.
        final TBCircularProgress circularProgress = new TBCircularProgress(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                CommonUtils.dip2px(context, 100),
                CommonUtils.dip2px(context, 100));
        lp.gravity = Gravity.CENTER;
        circularProgress.setLayoutParams(lp);

        frameLayout.addView(circularProgress);

        return new ILoadingView() {
            @Override
            public void update(String text) {
                circularProgress.setProgressText(text);
            }

            @Override
            public View getContentView() {
                return frameLayout;
            }
        };
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        // Passes false here, while AppLoadProxyImpl passes true for app load errors.
        errorAction.showErrorInfo(errorInfo, false);
        return errorView;
    }
}
