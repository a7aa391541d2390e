/*
 * Renders an empty spacer whose height equals the top bar's expanded total height, keeping the
 * content below out from under that bar; binding does nothing.
 */
package com.quanoto.modules.main.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.quanoto.modules.main.manager.HomeTopBarManagerV7;
import com.taobao.android.ultron.common.model.IDMComponent;

public class SpacerViewHolder extends AbsViewHolder {

    public SpacerViewHolder(ViewEngine engine) {
        super(engine);
    }

    @Override
    public void onBindData(IDMComponent component) {
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        Context context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        View view = new View(context);
        // The height is read once here, so a later change to the top bar's expanded height reaches
        // the spacer only when the view is created again.
        frameLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, HomeTopBarManagerV7.Statics.getExpandedTotalHeight());
        return frameLayout;
    }
}
