package com.taobao.taopai.business.image;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.external.Config;

/**
 * Sets the image album and editor's config for a flow from its params, before the flow opens
 * the album or the editor.
 */
public class ImageConfig {

    /**
     * @param params   the flow's params: its business scene/type, the least images to pick and
     *                 which edit features are on
     * @param maxCount the most images to pick; more than one makes the album a multiple pick
     */
    public static void Config(DrabelorParams params, int maxCount) {
        Config config = new Config.Builder()
                .setMultiple(maxCount > 1)
                .setMaxSelectCount(maxCount)
                .setMinSelectCount(params.photoMin)
                .setBizSence(params.bizScene)
                .setBizType(params.bizType)
                .setEnableClip(params.enablePreCut)
                .setEnableCut(params.enableImageCut)
                .setEnableEdit(params.enableImageEdit)
                .setEnableFilter(params.enableImageFilter)
                .setEnableGoods(params.enableImageGoods)
                .setEnableSticker(params.enableImageSticker)
                .setEnableTag(params.enableImageTag)
                .build();
        Pissarro.instance().setConfig(config);
    }
}
