/*
 * A FrameLayout that renders a PCDXBaseModel through a DinamicX template and can re-render itself
 * when a bus event arrives. setData stores the model and calls inflateView. inflateView hides the
 * view for a null model, optionally reports exposure, then keeps, refreshes or reloads the
 * template view using the same three paths as PCDXBaseHolder. Unless turned off, while attached it
 * listens on the default EventBus for PCDXNotificationEvent and re-runs inflateView on the current
 * model.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import de.greenrobot.event.EventBus;

@Keep
public class PCDXContainerView<T extends PCDXBaseModel> extends FrameLayout {
    private DxTemplateHolder dxMultiplex;

    private T model;
    /**
     * Read on attach, on detach and on each event; set it before the view is attached so that
     * registration and unregistration use the same value.
     */
    private boolean registerEventBus = true;
    /**
     * When true, exposure is reported on every inflateView call that finds a valid template, fast
     * paths included, so each setData or notification reports again.
     */
    private boolean needExposure = false;

    public PCDXContainerView(Context context) {
        super(context);
    }

    public PCDXContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PCDXContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PCDXContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DxTemplateHolder getDxMultiplex() {
        return dxMultiplex;
    }

    private void inflateView() {
        // A null model hides the view but keeps dxMultiplex and its child views for a later
        // setData.
        if (model == null) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        DXTemplateItem template = DXModelUtils.parseTemplate(model);
        // An invalid template leaves the view visible, still showing whatever it showed before.
        if (template == null) {
            return;
        }

        if (needExposure) {
            DXModelUtils.trackExposure(this, model);
        }

        // These are the same paths as PCDXBaseHolder.bindVM. The same model instance with matching
        // templates only checks the template, a new model with an unchanged template refreshes the
        // data, and anything else reloads.
        if (dxMultiplex != null && dxMultiplex.getRootView() != null) {
            if (model == dxMultiplex.getData()
                    && dxMultiplex.getRequestedTemplateItem() != null
                    && dxMultiplex.getRequestedTemplateItem().equals(dxMultiplex.getTemplateItem())) {
                // 数据与模板均未改变，不需要修改模板item
                dxMultiplex.checkTemplate();
                return;
            } else if (dxMultiplex.getRequestedTemplateItem() != null
                    && dxMultiplex.getRequestedTemplateItem().equals(template)
                    && dxMultiplex.getRequestedTemplateItem().equals(dxMultiplex.getTemplateItem())) {
                // 只更新动态数据、不更新模板item
                dxMultiplex.updateTemplate(template, model);
                dxMultiplex.render(getContext());
                return;
            }
        }

        if (dxMultiplex == null) {
            // Built with the three-argument constructor, so no engine getter is passed, unlike in
            // PCDXBaseHolder.
            dxMultiplex = new DxTemplateHolder(getContext(), template, model);
        } else {
            // 数据变更，需要更新模板item
            dxMultiplex.releaseRootView();
            dxMultiplex.updateTemplate(template, model);
        }
        dxMultiplex.loadAsync(new DXRenderListener() {
            @Override
            public void onRenderSuccess(DXRootView dxRootView) {
                // Existing children are removed only after a successful load; a failure keeps the
                // old content on screen.
                removeAllViews();
                dxRootView.setTag(PCDXContainerView.this.hashCode());
                addView(dxRootView);
                dxMultiplex.render(getContext());
            }

            @Override
            public void onRenderFail() {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (registerEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registerEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Keep
    public void onEventMainThread(PCDXNotificationEvent event) {
        if (registerEventBus) {
            EventBus.getDefault().removeStickyEvent(event);
            inflateView();
        }
    }

    /**
     * Passing null hides the view.
     */
    public void setData(T model) {
        this.model = model;
        inflateView();
    }

    public void setNeedExposure(boolean needExposure) {
        this.needExposure = needExposure;
    }

    public void setRegisterEventBus(boolean registerEventBus) {
        this.registerEventBus = registerEventBus;
    }
}
