/*
 * Shows DinamicX-rendered content for a PushDXBaseModel and reuses one DXMultiplexHolder across
 * model changes. Both setData and a PushDXNotificationEvent run inflateView. The container listens
 * on EventBus only between attach and detach. inflateView hides the view when there is no model.
 * It refreshes or rebinds when the loaded template still fits; otherwise it resets the holder and
 * creates a new root view, which is added as the only child and rendered.
 */
package com.quanoto.modules.notification.dx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.common.modules.notification.dx.DXMultiplexHolder;
import app.common.modules.notification.dx.DXRenderListener;
import app.common.modules.notification.dx.DXTemplateHelper;

@Keep
public class PushDXContainerView<T extends PushDXBaseModel> extends FrameLayout {
    /**
     * Created on the first model that yields a template, then kept and reset for later models.
     */
    public DXMultiplexHolder dxMultiplex;
    private T model;

    static {
        ReportUtil.addClassCallTime(1245233322);
    }

    public PushDXContainerView(Context context) {
        super(context);
    }

    private void inflateView() {
        if (this.model == null) {
            // 8 is View.GONE; the check avoids a needless visibility change.
            if (getVisibility() != 8) {
                setVisibility(8);
            }
            return;
        }
        // 0 is View.VISIBLE, so a model always makes the container visible.
        if (getVisibility() != 0) {
            setVisibility(0);
        }
        DXTemplateItem dxTemplateItem = DXTemplateHelper.getTemplateItem(this.model);
        // Without a template the view stays visible with whatever children it already had.
        if (dxTemplateItem == null) {
            return;
        }
        // The fast paths apply only once a root view has been rendered.
        if (this.dxMultiplex != null && this.dxMultiplex.getRenderedView() != null) {
            // Same model already shown with its loaded template
            if (this.model == this.dxMultiplex.getData() && this.dxMultiplex.getTemplateItem() != null && this.dxMultiplex.getTemplateItem().equals(this.dxMultiplex.getLoadedTemplateItem())) {
                this.dxMultiplex.refresh();
                return;
            }
            // Template unchanged and loaded: rebind the new model only
            if (this.dxMultiplex.getTemplateItem() != null && this.dxMultiplex.getTemplateItem().equals(dxTemplateItem) && this.dxMultiplex.getTemplateItem().equals(this.dxMultiplex.getLoadedTemplateItem())) {
                this.dxMultiplex.setData(dxTemplateItem, this.model);
                this.dxMultiplex.render(getContext());
                return;
            }
        }
        // The first build creates the holder; later ones reset it before binding the new template
        // and model.
        if (this.dxMultiplex == null) {
            this.dxMultiplex = new DXMultiplexHolder(getContext(), dxTemplateItem, this.model);
        } else {
            this.dxMultiplex.reset();
            this.dxMultiplex.setData(dxTemplateItem, this.model);
        }
        // On failure nothing is done, so any earlier child views stay in place.
        this.dxMultiplex.createView(new DXRenderListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onViewCreated(DXRootView dxRootView) {
                // Clearing first keeps exactly one DX root in the container, and it is tagged with
                // this container's hash code.
                PushDXContainerView.this.removeAllViews();
                dxRootView.setTag(Integer.valueOf(PushDXContainerView.this.hashCode()));
                PushDXContainerView.this.addView(dxRootView);
                // Rendering happens only after the root view is attached to this container.
                PushDXContainerView.this.dxMultiplex.render(PushDXContainerView.this.getContext());
            }
        });
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach only attached
        // containers.
        EventBus.getDefault().register(this);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(PushDXNotificationEvent event) {
        // Removes the event from EventBus's sticky store so it is not held for later subscribers,
        // then rebuilds from the current model.
        EventBus.getDefault().removeStickyEvent(event);
        inflateView();
    }

    /**
     * A null model hides the container.
     */
    public void setData(T model) {
        this.model = model;
        inflateView();
    }

    public PushDXContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushDXContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PushDXContainerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
