// Stand-in for the view-holder registry of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.vfw.viewholder). Written for the SDK files of the tree that it works
// with (it needs them). The view engine keeps one as a service; it turns a component's type into a
// view type and makes and binds the native view holders registered for it.
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

public class ViewHolderProviderManager {

    private final NativeViewHolderProvider mNativeProvider;

    public ViewHolderProviderManager(ViewEngine engine) {
        mNativeProvider = new NativeViewHolderProvider(engine);
    }

    /** Registers the creator for components of this type. */
    public void register(String type, IViewHolderCreator creator) {
        if (type != null && creator != null) {
            mNativeProvider.register(type, creator);
        }
    }

    /** -1 for a null component or one whose type has no creator. */
    public int getItemViewType(IDMComponent component) {
        if (component == null) {
            return -1;
        }
        return mNativeProvider.getItemViewType(component);
    }

    /** An unregistered view type gets a zero-height placeholder holder. */
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return mNativeProvider.createViewHolder(parent, viewType);
    }

    public void bindData(RecyclerViewHolder holder, IDMComponent component) {
        if (holder == null || component == null) {
            return;
        }
        mNativeProvider.bindData(holder, component);
    }

    public void destroy() {
        mNativeProvider.destroy();
    }
}
