/*
 * Wraps a component view in a full-width vertical container with a zero-height tagged spacer below
 * it, and reads from the data model's global object whether that wrapping is on.
 * NativeViewHolderProvider checks openRadiusAndMarginFeature before it calls
 * createRootViewWithMargin for each new holder.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;

public class RadiusAndMarginUtil {
    public static LinearLayout createRootViewWithMargin(ViewEngine engine, View targetView) {
        // Full width and wrap-content height, so the wrapper is as tall as the target plus the
        // spacer.
        LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout rootView = new LinearLayout(engine.getContext());
        rootView.setLayoutParams(rootViewParams);
        rootView.setOrientation(LinearLayout.VERTICAL);

        // A fixed id lets the target be found by id inside the wrapper.
        targetView.setId(R.id.radius_and_margin_target_view_id);
        rootView.addView(targetView);

        View dividerLine = new View(engine.getContext());
        // The spacer starts at zero height, so it adds no space until its params change; its tag
        // and id let it be found.
        LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        dividerLine.setLayoutParams(dividerLineParams);
        dividerLine.setTag("marginHolder");
        dividerLine.setId(R.id.radius_and_margin_divider_view_id);

        rootView.addView(dividerLine);

        return rootView;
    }

    public static boolean openRadiusAndMarginFeature(ViewEngine engine) {
        DMContext dmContext = engine.getDataSource().getDmContext();
        // No data context, no global object or no key all count as off.
        if (dmContext == null) {
            return false;
        }
        JSONObject global = dmContext.getGlobal();
        if (global != null && global.containsKey("openRadiusAndMargin")) {
            return global.getBoolean("openRadiusAndMargin");
        }
        return false;
    }
}
