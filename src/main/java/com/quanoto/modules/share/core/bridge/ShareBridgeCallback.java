package com.quanoto.modules.share.core.bridge;

import android.graphics.Bitmap;

import com.quanoto.modules.share.core.log.Statics;
import com.quanoto.modules.share.core.model.ShareMeta;

/**
 * 分享桥接回调
 */
public interface ShareBridgeCallback {
    /**
     * 设置分享内容
     *
     * @param shareMeta 分享内容
     */
    void setShareMeta(ShareMeta shareMeta);

    /**
     * 设置分享的打点数据
     *
     * @param statistics 打点数据
     */
    void setStatistics(Statics statistics);

    /**
     * 分享结果
     *
     * @param result   成功或者失败
     * @param channel  分享渠道
     * @param showText  分享成功或者失败展示的文案
     */
    void onShareResult(String result, String channel, String showText);

    /**
     * 合成的分享图片
     *
     * @param backup        分享图片
     * @param shareMeta     分享内容
     * @param baseShareData 真实的分享内容
     * @param type          分享平台
     * @return 分享的图片合成
     */
    Bitmap composeImage(Bitmap backup, ShareMeta shareMeta, ShareMeta.BaseShareData baseShareData, int type);

    /**
     * 分享回调结束
     */
    void dismiss();
}
