/*
 * Supplies a SurfaceView built for the given Android Context.
 */
package com.taobao.android.artry.engine;

import android.content.Context;
import android.view.SurfaceView;

public interface ISurfaceView {
    SurfaceView getSurfaceView(Context context);
}
