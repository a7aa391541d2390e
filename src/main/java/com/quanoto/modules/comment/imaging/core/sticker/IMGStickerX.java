/*
 * Final holder class with no members of its own, used only to scope the nested StickerEvent enum
 * of sticker event kinds.
 */
package com.quanoto.modules.comment.imaging.core.sticker;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class IMGStickerX {
    static {
        ReportUtil.addClassCallTime(-1102092166);
    }

    /**
     * 贴纸事件
     */

    public enum StickerEvent {
        REMOVE, BODY,
        /** 调整缩放 */
        ADJUST
    }

}
