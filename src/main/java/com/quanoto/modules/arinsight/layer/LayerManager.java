package com.quanoto.modules.arinsight.layer;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The layers of one page, each under its layer type, and the type shown last.
 */
public class LayerManager {

    public Map<BaseLayerType, ILayer> layerMap = new HashMap<>();
    public BaseLayerType currentLayerType;
    private final Activity mActivity;

    public LayerManager(Activity activity) {
        mActivity = activity;
    }

    public ILayer getLayer(BaseLayerType type) {
        return layerMap == null ? null : layerMap.get(type);
    }

    public Activity getActivity() {
        return mActivity;
    }
}
