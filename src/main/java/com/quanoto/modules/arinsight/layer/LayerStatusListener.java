package com.quanoto.modules.arinsight.layer;

import android.content.Context;
import android.os.Bundle;

/**
 * Told when a layer of this type closes, with the data the layer's page left in its type's bundle.
 */
public interface LayerStatusListener {

    void onStatusChange(Context context, Bundle dataBundle);
}
