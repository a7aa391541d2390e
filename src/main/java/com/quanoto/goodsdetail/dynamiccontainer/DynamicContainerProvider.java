package com.quanoto.goodsdetail.dynamiccontainer;

import app.activity2.ActivityResultListener;

import app.goods.track.GoodsTrackListener;

/**
 * 提供动态模块需要的宿主依赖
 */
public interface DynamicContainerProvider {

    /**
     * 业务方提供底部操作栏高度
     */
    int getBottomBarHeight();

    /**
     * 标题布局区域高度
     */
    int getTitleLayoutHeight();

    /**
     * 提供加购成功的回调
     */
    ActivityResultListener getAddCartListener();

    /**
     * 提供刷新动态模块的回调
     */
    GoodsTrackListener getOnRefreshListener();

}
