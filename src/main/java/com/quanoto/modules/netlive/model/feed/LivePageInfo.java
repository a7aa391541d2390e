/*
 * Wraps one LiveRecPageView in a field named livePageInfo, which is null until setLivePageInfo is
 * called.
 */
package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;

public class LivePageInfo implements Serializable {
    private static final long serialVersionUID = 4280356322902065863L;

    private LiveRecPageView livePageInfo;

    public LiveRecPageView getLivePageInfo() {
        return livePageInfo;
    }

    public void setLivePageInfo(LiveRecPageView livePageInfo) {
        this.livePageInfo = livePageInfo;
    }
}
