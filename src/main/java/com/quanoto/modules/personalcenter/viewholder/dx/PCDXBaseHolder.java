/*
 * A RecyclerView holder that renders a PCDXBaseModel through a DinamicX template inside a fixed
 * container. bindVM parses the template from the model and then takes one of three paths: keep the
 * current view, refresh only its data, or reload the template asynchronously and swap the new root
 * view into the container. One DxTemplateHolder is created on the first bind and reused by every
 * later bind of this holder.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;

import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

@ItemBinding(model = PCDXBaseModel.class)
public class PCDXBaseHolder<T extends PCDXBaseModel> extends CommViewHolder<T> {
    private ViewGroup mContainer;
    /**
     * Created on the first bind that has a model and reused afterwards; it carries the model, the
     * requested template and the loaded root view from one bind to the next.
     */
    private DxTemplateHolder dxMultiplex;

    private BrickAdapter mAdapter;
    /**
     * Read only when dxMultiplex is first created, so setDynamicXGetter must be called before the
     * first bind to have any effect.
     */
    private DXModelUtils.DXManagerProvider mDynamicXGetter;

    public PCDXBaseHolder(View itemView) {
        super(itemView);
        mContainer = (ViewGroup) itemView.findViewById(R.id.dynamicx_container);
    }


    @Override
    public void bindVM(PCDXBaseModel newModel, int position, CommAdapterHost host) {
        // Any host other than a BrickAdapter fails at once with IllegalArgumentException.
        if (host instanceof BrickAdapter) {
            this.mAdapter = (BrickAdapter) host;
        } else {
            throw new IllegalArgumentException("only support MultiTypeAdapter");
        }

        // A null model leaves the previously bound view in place.
        if (newModel != null) {
            DXTemplateItem template = DXModelUtils.parseTemplate(newModel);

            // The fast paths apply only when a root view already exists. The first needs the very
            // same model instance and a loaded template equal to the requested one. The second
            // accepts a new model when the newly parsed template equals both the requested and the
            // loaded template.
            if (dxMultiplex != null && dxMultiplex.getRootView() != null) {
                if (newModel == dxMultiplex.getData()
                        && dxMultiplex.getRequestedTemplateItem() != null
                        && dxMultiplex.getRequestedTemplateItem().equals(dxMultiplex.getTemplateItem())) {
                    // 数据与模板均未改变，不需要修改模板item
                    dxMultiplex.checkTemplate();
                    return;
                } else if (dxMultiplex.getRequestedTemplateItem() != null
                        && dxMultiplex.getRequestedTemplateItem().equals(template)
                        && dxMultiplex.getRequestedTemplateItem().equals(dxMultiplex.getTemplateItem())) {
                    // 只更新动态数据、不更新模板item
                    dxMultiplex.updateTemplate(template, newModel);
                    dxMultiplex.render(getContext());
                    return;
                }
            }

            // Otherwise the old root view is released and the holder is pointed at the new model
            // before loading. template may be null here when the model's descriptor fails
            // validation.
            if (dxMultiplex == null) {
                dxMultiplex = new DxTemplateHolder(getContext(), template, newModel, true, mDynamicXGetter);
            } else {
                // 数据变更，需要更新模板item
                dxMultiplex.releaseRootView();
                dxMultiplex.updateTemplate(template, newModel);
            }
            dxMultiplex.loadAsync(new DXRenderListener() {
                @Override
                public void onRenderSuccess(DXRootView dxRootView) {
                    // The container is cleared only on success, so a failed load leaves the
                    // earlier view showing. The tag marks the root view with this holder's hash.
                    mContainer.removeAllViews();
                    dxRootView.setTag(PCDXBaseHolder.this.hashCode());
                    mContainer.addView(dxRootView);
                    dxMultiplex.render(getContext());
                }

                @Override
                public void onRenderFail() {
                }
            });
        }
    }

    /**
     * Shared with LayoutId, so the adapter framework and direct callers get the same layout.
     */
    public static int getLayoutId() {
        return R.layout.pc_dx_base_controller_layout;
    }

    @Keep
    public static class LayoutId implements ValueGetter {
        @LayoutRes
        @Override
        public int get() {
            return getLayoutId();
        }
    }

    public void setDynamicXGetter(DXModelUtils.DXManagerProvider dynamicXGetter) {
        mDynamicXGetter = dynamicXGetter;
    }
}
