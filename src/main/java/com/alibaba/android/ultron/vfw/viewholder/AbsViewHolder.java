/*
 * Builds and fills the view for one component: createView keeps the view that the subclass's
 * onCreateView returns as the root, and bindData passes each component on to onBindData.
 * getRootView returns null until createView has run.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * desc   : 构造UI通用类
 */
public abstract class AbsViewHolder {
    protected ViewEngine mEngine;
    protected IDMComponent mComponent;
    protected View mRootView;


    public AbsViewHolder(ViewEngine engine) {
        mEngine = engine;
    }

    public final View createView(ViewGroup parent) {
        // The root is stored here so getRootView can hand it to the provider, which may wrap it.
        this.mRootView = onCreateView(parent);
        return this.mRootView;
    }

    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindData(IDMComponent component);

    public final void bindData(IDMComponent component){
        onBindData(component);
    }

    public final View getRootView() {
        return mRootView;
    }

    /**
     * Defaults to true, which lets NativeViewHolderProvider wrap the root in a margin container
     * when that feature is on; override to return false to keep the root unwrapped.
     */
    public boolean canChangeRootView(){
        return true;
    }
}
