/*
 * Inflates a fixed divider layout and leaves bound data unused, since onBindData is empty; CREATOR
 * is a stateless factory that can be passed to NativeViewHolderProvider.register.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 显示分隔线，不绑定数据
 */
public class BundleLineViewHolder extends AbsViewHolder {

    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine engine) {
            // Each call returns a new holder tied to the given engine.
            return new BundleLineViewHolder(engine);
        }
    };

    public BundleLineViewHolder(ViewEngine engine) {
        super(engine);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params but the view comes back
        // unattached for the caller to add.
        return LayoutInflater.from(mEngine.getContext()).inflate(R.layout.ultron_vfw_bundle_line, parent, false);
    }

    @Override
    public void onBindData(IDMComponent component) {

    }
}
