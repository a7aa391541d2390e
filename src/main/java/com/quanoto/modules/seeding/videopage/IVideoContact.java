package com.quanoto.modules.seeding.videopage;

import com.quanoto.modules.brick.base.mvp.BaseRxView;

public interface IVideoContact {
    /**
     * Marker view type for the video page; adds nothing to BaseRxView.
     */
    public interface IVideoView extends BaseRxView {
    }
}
