/*
 * Manages the app-level loading and error overlays inside a container view, which must be a
 * ViewGroup because every method casts it. The overlays are found by the ids app_loading_view and
 * app_error_view, so those ids are the only state shared between calls. showAppLoading clears any
 * error overlay and then shows or builds a loading title bar; onAppLoadError does the reverse and
 * shows an error view. onRenderSuccess schedules a hide of the loading bar after 3 seconds. It
 * keeps that pending task as a view tag so that hideAppLoading can cancel it when it hides the bar
 * first.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppLoadProxyImpl implements IAppLoadProxy {

    private static final String TAG = "AppLoadProxyImpl";

    static {
        ReportUtil.addClassCallTime(327872615);
        ReportUtil.addClassCallTime(-1843749173);
    }

    @Override
    public void showAppLoading(View view, final TinyApp app, EntryInfo entryInfo) {
        // A leftover error overlay is removed first, so the loading bar and the error view never
        // sit in the container at the same time.
        final View errorView = ((ViewGroup)view).findViewById(R.id.app_error_view);
        if (errorView != null) {
            ((ViewGroup)view).removeView(errorView);
        }

        // If a loading bar with id app_loading_view already exists, it is made visible and
        // refreshed, and no second bar is added.
        ITitleView titleView = getLoadingView(view);
        if (titleView != null) {
            titleView.getContentView().setVisibility(View.VISIBLE);
            titleView.setTitle(entryInfo.appName);
            titleView.setLogo(entryInfo.appLogo);
        } else {
            ITitleBar titleBar;
            // The pub frame type takes precedence. Otherwise a tool frame type in extraInfo or
            // appType "4" selects the tools bar, and anything else gets the private bar.
            if (FrameType.isPub(entryInfo.frameType)) {
                titleBar = new PubLoadingTitleBar(getActivity(view));
            } else if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)){
                titleBar = new ToolsLoadingTitleBar(getActivity(view));
            } else {
                titleBar = new PriLoadingTitleBar(getActivity(view));
            }

            // Not every bar kind has a close action. When one does, a click exits the app, if an
            // app was given.
            ICloseableAction closeableAction = titleBar.getAction(ICloseableAction.class);
            if (closeableAction != null) {
                closeableAction.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        if (app != null) {
                            app.exit();
                        }
                    }
                });
            }

            titleBar.getContentView().setBackgroundResource(android.R.color.white);
            titleBar.setTitle(entryInfo.appName, null, "", null);
            titleBar.setLogo(entryInfo.appLogo);
            // The id lets getLoadingView, hideAppLoading, isShowLoading and onRenderSuccess find
            // this bar later, and lets the next showAppLoading call reuse it.
            titleBar.getContentView().setId(R.id.app_loading_view);
            ((ViewGroup)view).addView(titleBar.getContentView(), new FrameLayout.LayoutParams(-1,-1));

            // The container itself may have been set to GONE by hideAppLoading, so it is shown
            // again here.
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppLoadError(View view, final TinyApp app, ErrorInfo errorInfo) {
        // A minimal Page that reports itself as the home page with no back navigation, a grey
        // title colour and light text. The error view and the title bar have this page to attach
        // to while the app has failed to load.
        Page page = new Page() {
            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public Bitmap captureView() {
                return null;
            }

            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public WindowInfoModel getWindowInfo() {
                WindowInfoModel windowInfo = new WindowInfoModel();
                windowInfo.titleBarColor = "#666666";
                windowInfo.navigationBarTextStyle = "light";
                windowInfo.translucent = false;
                windowInfo.showNavigationBar = true;
                return windowInfo;
            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public void applyTransparentTitle(boolean transparent) {

            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void reload() {

            }
        };
        // The loading bar is taken out so it does not cover the error view.
        ITitleView titleView = getLoadingView(view);
        if (titleView != null) {
            ((ViewGroup)view).removeView(titleView.getContentView());
        }

        ViewGroup errorViewContainer = (ViewGroup) ((ViewGroup) view).findViewById(R.id.app_error_view);
        // An existing error container is reused: its first child is replaced by a fresh error
        // view, and any title bar added after it stays. The container must hold at least one child
        // for removeViewAt(0).
        if (errorViewContainer != null) {
            errorViewContainer.removeViewAt(0);
            errorViewContainer.addView(getErrorView(getActivity(view), page, errorInfo), 0, new ViewGroup.LayoutParams(-1, -1));
            view.setVisibility(View.VISIBLE);
        } else {
            FrameLayout newErrorViewContainer  = new FrameLayout(getActivity(view));
            newErrorViewContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            newErrorViewContainer.addView(getErrorView(getActivity(view), page, errorInfo), new ViewGroup.LayoutParams(-1, -1));
            newErrorViewContainer.setId(R.id.app_error_view);
            // A non-embedded app also gets a title bar of its frame type from IPageLoadProxy. The
            // bar is added after the error view, so it draws on top of it.
            if (!app.isEmbedApp()) {
                ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(view), app);
                titleBar.attachPage(page);
                newErrorViewContainer.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(-1, -2));
                ((FrameLayout.LayoutParams)newErrorViewContainer.getLayoutParams()).setMargins(0, titleBar.getBarHeight(), 0, 0);
            }
            ((ViewGroup)view).addView(newErrorViewContainer, new FrameLayout.LayoutParams(-1, -1));
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Tries the view's own context, then the context of the android.R.id.content view, then the
     * top activity reported by RVEnvironmentService.
     */
    protected Activity getActivity(View view) {
        if (view.getContext() instanceof Activity) {
            return ((Activity) view.getContext());
        }
        View contentView = view.findViewById(android.R.id.content);
        if (contentView != null && contentView.getContext() instanceof Activity) {
            return ((Activity) contentView.getContext());
        } else {
            return (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
    }

    @Override
    public void updateAppInfo(View view, EntryInfo entryInfo) {
        ITitleView titleView = getLoadingView(view);

        // subBizType "14" skips all updates. For appType "4", the loading action is swapped for a
        // ToolsLoadingAction unless it already is one.
        if (titleView != null && !"14".equals(entryInfo.subBizType)) {
            if ("4".equals(entryInfo.appType)) {
                Action preAction = (Action) titleView.getAction(ILoadingAction.class);
                if (!(preAction instanceof ToolsLoadingAction)) {
                    titleView.removeAction(preAction);
                    titleView.addBottomAction(new ToolsLoadingAction());
                }
            }
            titleView.setLogo(entryInfo.appLogo);
            titleView.setTitle(entryInfo.appName);
        }
    }

    /**
     * Returns null when no view has the loading id or the view found does not implement
     * ITitleView.
     */
    protected ITitleView getLoadingView(View view) {
        View titleView = ((ViewGroup)view).findViewById(R.id.app_loading_view);
        if (titleView instanceof ITitleView) {
            return ((ITitleView) titleView);
        }
        return null;
    }

    @Override
    public void hideAppLoading(View view) {
        // The container is hidden only when its context is an Activity. The loading bar is hidden
        // in either case below.
        if (view.getContext() instanceof Activity) {
            view.setVisibility(View.GONE);
        }

        final ITitleView wmlNavBar = getLoadingView(view);
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            // Cancels the delayed hide that onRenderSuccess stored under the R.id.logo tag, so it
            // cannot fire after this explicit hide.
            Object task = wmlNavBar.getContentView().getTag(R.id.logo);
            if (task instanceof Runnable) {
                wmlNavBar.getContentView().removeCallbacks((Runnable)task);
            }
            // The visibility change is made directly on the main thread. From any other thread, it
            // is posted to the UI executor.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                wmlNavBar.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute
                        (new Runnable() {
                            @Override
                            public void run() {
                                wmlNavBar.getContentView().setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    @Override
    public void onRenderSuccess(final View containerView) {
        final ITitleView wmlNavBar = getLoadingView(containerView);
        // Only a visible loading bar gets a delayed hide. The task checks visibility again when it
        // runs, because the bar may have been hidden in the meantime. For example, a render
        // success at time t hides the bar at t plus 3000 ms unless it was hidden earlier.
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            // the delayed task is kept as a tag so hideAppLoading can cancel it

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
                        hideAppLoading(containerView);
                    }
                }
            };
            wmlNavBar.getContentView().setTag(R.id.logo, task);

            wmlNavBar.getContentView().postDelayed(task, 3000L);
        }
    }

    @Override
    public boolean isShowLoading(View view) {
        ITitleView wmlNavBar = getLoadingView(view);
        return wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowError(View rootView) {
        // The error overlay counts as shown whenever the view exists, whatever its visibility.
        return ((ViewGroup)rootView).findViewById(R.id.app_error_view) != null;
    }

    @Override
    public void removeAppLoadError(View view, TinyApp app) {
        // Any exception, such as the one thrown when no error container exists, is logged and not
        // thrown to the caller.
        try {
            ViewGroup errorView = (ViewGroup) view.findViewById(R.id.app_error_view);
            ViewGroup parent = (ViewGroup) errorView.getParent();
            parent.removeView(errorView);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * Returns false when extra is null. Otherwise it tests the "_frame_type" entry with
     * FrameType.isTool.
     */
    protected boolean isTools(JSONObject extra) {
        boolean r = false;
        if (extra != null) {
            r = FrameType.isTool(extra.getString("_frame_type"));
        }
        return r;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        // The second argument is true here for app load errors, while PageLoadProxyImpl passes
        // false for page errors.
        errorAction.showErrorInfo(errorInfo, true);
        return errorView;
    }
}
