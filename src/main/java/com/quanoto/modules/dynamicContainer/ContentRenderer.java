package com.quanoto.modules.dynamicContainer;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface ContentRenderer {

    void onContentRendered(JSONObject parseObject);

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
