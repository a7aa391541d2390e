// Stand-in for the feature base of the Taobao UI kit (com.taobao.uikit.feature.features): a piece of
// look (round corners, a mask, ...) that a kit view takes on; the view is its host.
package com.taobao.uikit.feature.features;

import android.view.View;

public abstract class AbsFeature<T extends View> {

    protected T mHost;

    /** Called by the view that takes the feature on. */
    public void setHost(T host) {
        mHost = host;
    }
}
