package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.Pissarro;

/**
 * What the flow's config asks of the pages after the album.
 */
public class FlowUtils {

    /** True when any effect (the crop included) is on, read from the flow's config at each call. */
    public static boolean hasMultipleEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip() || config.isEnableFilter() || config.isEnableSticker()
                || config.isEnableGraffiti() || config.isEnableMosaic();
    }

    /** True when the crop, mosaic or graffiti edit is on. */
    public static boolean hasMultipleEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip() || hasUnityEdit();
    }

    /** True when the mosaic or graffiti edit is on. */
    public static boolean hasUnityEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableMosaic() || config.isEnableGraffiti();
    }
}
