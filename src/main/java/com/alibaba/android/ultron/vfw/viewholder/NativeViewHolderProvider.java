/*
 * Maps component type strings to dense integer view types and back, so an adapter can call
 * getItemViewType for a component, then createViewHolder for that number, then bindData. register
 * must be called for a type first. An unregistered type gets -1, createViewHolder turns -1 into a
 * null type and a zero-height placeholder with no inner holder, and bindData then skips it.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 原生ViewHolder提供组件
 */
public class NativeViewHolderProvider implements IViewHolderProvider {

    private ViewEngine mEngine;
    /**
     * Next free view type: types are numbered 0, 1, 2 in order of first registration.
     */
    private int mViewTypeCount = 0;
    private Map<String, Pair<IViewHolderCreator, Integer>> mType2ViewType = new HashMap<>();
    private Map<Integer, String> mViewType2Type = new HashMap<>();

    public NativeViewHolderProvider(ViewEngine engine) {
        mEngine = engine;
    }

    private RecyclerViewHolder createViewHolderInternal(ViewGroup parent, String type) {
        // A null type builds a placeholder that takes no space and holds no inner holder.
        if (type == null) {
            View view = ViewUtil.createZeroHeightView(mEngine.getContext());
            return new RecyclerViewHolder(view, null);
        } else {
            AbsViewHolder innerViewHolder = mType2ViewType.get(type).first.create(mEngine);
            innerViewHolder.createView(parent);
            View rootView = innerViewHolder.getRootView();
            // The wrap happens only when the data model turns the feature on and the holder allows
            // its root to change.
            if(RadiusAndMarginUtil.openRadiusAndMarginFeature(mEngine) && innerViewHolder.canChangeRootView()) {
                rootView = RadiusAndMarginUtil.createRootViewWithMargin(mEngine, rootView);
            }
            return new RecyclerViewHolder(rootView, innerViewHolder);

        }


    }

    @Override
    public void bindData(RecyclerViewHolder holder, IDMComponent component) {
        final AbsViewHolder innerViewHolder = holder.getInnerViewHolder();
        if (innerViewHolder != null) {
            innerViewHolder.bindData(component);
        }
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types give null here, so they take the placeholder path.
        return createViewHolderInternal(parent, mViewType2Type.get(viewType));
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public int getItemViewType(IDMComponent component) {
        if (mType2ViewType.containsKey(component.getType())) {
            return mType2ViewType.get(component.getType()).second;
        }
        return -1;
    }


    public void register(String type, IViewHolderCreator viewHolderCreator) {
        int viewType;
        // Registering a type again keeps its first number and its first creator: register("a", c1)
        // gives 0, register("b", c2) gives 1, and register("a", c3) still gives 0 with c1.
        if (!mType2ViewType.containsKey(type)) {
            viewType = mViewTypeCount++;
            mType2ViewType.put(type, new Pair<>(viewHolderCreator, viewType));
        } else {
            viewType = mType2ViewType.get(type).second;
        }
        // Keeps the reverse map in step so createViewHolder can find the type from its number.
        mViewType2Type.put(viewType, type);
    }
}
