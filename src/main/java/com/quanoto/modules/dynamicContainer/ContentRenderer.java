package com.quanoto.modules.dynamicContainer;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface ContentRenderer {

    /**
     * Called with the data once the content is rendered; renderers that build their views without
     * it keep this default, which applies the default render.
     */
    default void onContentRendered(JSONObject parseObject) {
        RenderDefaults.applyDefaultRender(this, parseObject);
    }

    List<View> getContentViews();

    /**
     * Holds static helpers only; the final nested class keeps no state.
     */
    final class RenderDefaults {

        public static void applyDefaultRender(
                ContentRenderer contentRenderer,
                JSONObject jsonObject) {

        }

    }

}
