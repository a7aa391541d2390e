/*
 * Wraps a DinamicX root view that a PelriToManager inflates from a template. It records the
 * requested template, stores the inflated root view and swaps in the rendered template when it
 * differs. It binds component data to the root view and reports its appearance to the manager's
 * engine. Binding and appear reports do nothing until inflation has set rootView.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.content.Context;

import com.quanoto.modules.pelrito.context.DXComponent;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.log.KLog;

import app.garrarex.PelriToManager;
import app.garrarex.InflateCallback;

public class PelriToViewHolder {

    private Context context;
    public DXRootView rootView;
    public DXTemplateItem templateItem;
    public DXComponent component;
    private PelriToManager manager;

    public PelriToViewHolder(Context context, PelriToManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * The component is stored even when binding is skipped. A component set before inflation is
     * not bound automatically when inflation succeeds.
     */
    public void bindComponent(DXComponent component, DXUserContext userContext) {
        this.component = component;
        if (manager != null && rootView != null && component != null) {
            manager.bindData(rootView, component, userContext);
        }
    }

    /**
     * Always allows the manager to use its cache.
     */
    public void load(DXTemplateItem item, InflateCallback callback) {
        loadTemplate(item, true, callback);
    }

    /**
     * templateItem is set at once, before inflation finishes. With a null manager or item, the
     * callback is never invoked.
     */
    public void loadTemplate(final DXTemplateItem item, boolean isUseCache, final InflateCallback callback) {
        templateItem = item;
        if (manager != null && item != null) {
            manager.inflateView(item, isUseCache, new InflateCallback() {
                @Override
                public void onInflateSuccess(DXRootView dxRootView) {
                    // Set before the caller's callback runs, so bindComponent and notifyAppear
                    // called from that callback already see the root view.
                    rootView = dxRootView;
                    //渲染出的模板与请求的模板不同时，重置模板
                    DXTemplateItem resetTemplate = dxRootView.getDxTemplateItem();
                    if (resetTemplate != null && !resetTemplate.equals(item)) {
                        templateItem = resetTemplate;
                        KLog.error("KLPelrito", "PelriToViewHolder", "onInflateSuccess-reset");
                    } else {
                        KLog.error("KLPelrito", "PelriToViewHolder", "onInflateSuccess-none");
                    }
                    if (callback != null) {
                        callback.onInflateSuccess(dxRootView);
                    }
                }

                @Override
                public void onInflateError() {
                    if (callback != null) {
                        callback.onInflateError();
                    }
                }
            });
        }
    }

    /**
     * Only reports an appear once a root view exists and a manager is present.
     */
    public void notifyAppear() {
        if (manager != null && rootView != null) {
            manager.engine.onRootViewAppear(rootView);
        }
    }

    /**
     * Only drops the root view reference; templateItem and component are kept.
     */
    public void clearRootView() {
        rootView = null;
    }
}
