package com.quanoto.modules.seeding.videoedit.effect;

import com.quanoto.modules.brick.base.mvp.BaseRxView;

/**
 * 视频特效逻辑契约
 *
 */
public interface IVideoEffectContact {
    /**
     * 特效接口
     */
    interface IVideoEffectView extends BaseRxView {

    }
}
