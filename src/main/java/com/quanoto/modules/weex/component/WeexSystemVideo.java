/*
 * Extends the Weex video component so that its media controller bar is hidden whenever a scroll is
 * reported. After the base class builds the host view, the wrapper is kept in mGroupWrapper and a
 * scroll listener is registered on its ViewTreeObserver. An attach-state listener then moves that
 * same listener onto the current observer on each attach and removes it on detach.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXVideo;
import com.taobao.weex.ui.view.WXVideoView;

public class WeexSystemVideo extends WXVideo {
    static {
        ReportUtil.addClassCallTime(-603470718);
    }

    public WeexSystemVideo(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    /**
     * Holds the host view only when the base class returns a WXVideoView.Wrapper; otherwise it
     * stays null and no scroll hiding is set up.
     */
    public WXVideoView.Wrapper mGroupWrapper;

    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    @Override
    public FrameLayout initComponentHostView(Context context) {
        FrameLayout wrapper = super.initComponentHostView(context);
        if (wrapper instanceof WXVideoView.Wrapper) {
            mGroupWrapper = (WXVideoView.Wrapper) wrapper;
        }
        // Must run after mGroupWrapper is assigned, since the listener setup reads that field and
        // does nothing while it is null.
        fixedMediaControllerScrool();
        return wrapper;
    }

    public WeexSystemVideo(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    private void fixedMediaControllerScrool() {
        if (mGroupWrapper != null && mGroupWrapper.getViewTreeObserver() != null) {
            mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {//添加滚动监听
                @Override
                public void onScrollChanged() {
                    if (mGroupWrapper != null && mGroupWrapper.getMediaController() != null) {
                        mGroupWrapper.getMediaController().hide();//将进度条隐藏起来
                    }
                }
            };
            mGroupWrapper.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
            mGroupWrapper.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ViewTreeObserver observer = v.getViewTreeObserver();
                    // Removing before adding keeps the listener from being registered twice on the
                    // same observer when the view is attached again.
                    observer.removeOnScrollChangedListener(mScrollChangedListener);
                    observer.addOnScrollChangedListener(mScrollChangedListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removing on detach stops the old window's observer from calling back into a
                    // view that is no longer shown.
                    v.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
                }
            });
        }
    }

}
