/*
 * Answers which editing features are switched on. Each check reads the current Config from the
 * Pissarro singleton on every call, so results follow config changes without caching. The checks
 * come in pairs: each "Multiple" variant is its "Unity" variant plus clipping. The effect pair
 * covers filter, sticker, graffiti and mosaic, and the edit pair covers mosaic and graffiti.
 */
package com.taobao.android.pissarro.util;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 流程辅助工具类：
 */

public class FlowUtils {
    static {
        ReportUtil.addClassCallTime(1093852491);
    }

    // 判断是否有裁剪功能
    public static boolean hasClip() {
        // Looks at clipping alone. The other checks include clipping only in their "Multiple"
        // variants.
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip();
    }

    // 判断是否开启了任一效果（含裁剪）
    public static boolean hasMultipleEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip() || config.isEnableFilter() || config.isEnableSticker() ||
                config.isEnableGraffiti() || config.isEnableMosaic();
    }

    // 判断是否开启了裁剪以外的任一效果
    public static boolean hasUnityEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableFilter() || config.isEnableSticker() ||
                config.isEnableGraffiti() || config.isEnableMosaic();
    }

    // 判断是否开启了裁剪、马赛克或涂鸦编辑
    public static boolean hasMultipleEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip() || config.isEnableMosaic() || config.isEnableGraffiti();
    }

    // 判断是否开启了马赛克或涂鸦编辑
    public static boolean hasUnityEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableMosaic() || config.isEnableGraffiti();
    }
}
