/*
 * A FrameLayout that shows one DX template rendered from its model and keeps it current. setData
 * stores the model and calls inflateView. inflateView hides the container for a null model, reuses
 * the already rendered root view where it can and only rebinds data, and inflates a new root view
 * only when the template differs. While attached to a window the view is registered on the default
 * EventBus, so every PushDXNotificationEvent reruns inflateView with the stored model.
 */
package com.quanoto.modules.push.dx;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

/**
 * push DX模板的承载容器
 */
@Keep
public class PushDXContainerView<T extends PushDXBaseModel> extends FrameLayout {
    /**
     * Read by every inflateView call, including event-driven refreshes, so a refresh always
     * renders the last model passed to setData.
     */
    private T model;
    /**
     * Created on the first inflate that needs a view and reused afterwards; it holds the rendered
     * root view and the data and template bound to it.
     */
    private DxMultiplex dxMultiplex;

    static {
        ReportUtil.addClassCallTime(177802907);
    }

    public PushDXContainerView(Context context) {
        super(context);
    }

    public PushDXContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushDXContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PushDXContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setData(T mode) {
        this.model = mode;
        inflateView();
    }

    private void inflateView() {
        // A null model only hides the container; the old child views and the DxMultiplex are kept
        // for a later setData.
        if (model == null) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            return;
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }

        DXTemplateItem item = PushDXUtils.getTemplateItem(model);
        // Without a usable template the container stays visible, but its content is left
        // untouched.
        if (item == null) {
            return;
        }

        // 尝试读已经Inflate的view
        if (dxMultiplex != null && dxMultiplex.rootView != null) {
            // 比对数据
            if (model == dxMultiplex.data
                    && dxMultiplex.getBoundTemplate() != null
                    && dxMultiplex.getBoundTemplate().equals(dxMultiplex.getModelTemplate())) {
                // The same model object with an unchanged bound template needs only a rebind of
                // the existing data, with no new view.
                dxMultiplex.rebindData();
                return;
            } else if (dxMultiplex.getBoundTemplate() != null
                    && dxMultiplex.getBoundTemplate().equals(item)
                    && dxMultiplex.getBoundTemplate().equals(dxMultiplex.getModelTemplate())) {
                // DXTemplateItem没有变化
                dxMultiplex.updateData(item, model);
                // A different model with the same template keeps the root view, and the data
                // stored by updateData is bound to it in place.
                dxMultiplex.bindData(getContext());
                return;
            }
        }
        // 先置空，重新load View
        if (dxMultiplex == null) {
            // First render: there is no earlier view to compare with, so a new DxMultiplex is
            // created from the template and model.
            dxMultiplex = new DxMultiplex(getContext(), item, model);
        } else {
            // The template changed, so the old view is reset and the same DxMultiplex is reused
            // with the new template and data.
            dxMultiplex.resetView();
            dxMultiplex.updateData(item, model);
        }
        // Binding waits for the callback because data can only be bound once a root view exists;
        // the callback swaps out all children for the new root view, tagged with this container's
        // hash code.
        dxMultiplex.inflateView(new EvnelorCallback() {
            @Override
            public void onViewReady(DXRootView rootView) {
                removeAllViews();
                rootView.setTag(PushDXContainerView.this.hashCode());
                addView(rootView);
                dxMultiplex.bindData(getContext());
            }
        });
    }

    @Keep
    public void onEventMainThread(PushDXNotificationEvent event) {
        // Clears the event from the bus's sticky store before refreshing, so later sticky
        // subscribers do not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
        inflateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached view gets no refresh events;
        // onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
