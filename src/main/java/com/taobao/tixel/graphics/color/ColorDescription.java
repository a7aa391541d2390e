/*
 * Immutable record of a video color description: range flag, color model, primaries and transfer
 * characteristics, each an int typed by its annotation. The @JSONField names fix the JSON keys, so
 * colorTransferCharacteristics is read and written as "colorTransfer", not under its Java name.
 */
package com.taobao.tixel.graphics.color;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.annotations.TriState;

public class ColorDescription {

    @JSONField(name = "fullRange")
    @TriState
    public final int fullRange;

    @JSONField(name = "colorModel")
    @ColorModel
    public final int colorModel;

    @JSONField(name = "colorPrimaries")
    @ColorPrimaries
    public final int colorPrimaries;

    @JSONField(name = "colorTransfer")
    @ColorTransferCharacteristics
    public final int colorTransferCharacteristics;

    static {
        ReportUtil.addClassCallTime(1985702417);
    }

    /**
     * Stores the four arguments in order, with no validation.
     */
    public ColorDescription(
        @TriState int fullRange,
        @ColorModel int colorModel,
        @ColorPrimaries int colorPrimaries,
        @ColorTransferCharacteristics int colorTransferCharacteristics
    ) {
        this.fullRange = fullRange;
        this.colorModel = colorModel;
        this.colorPrimaries = colorPrimaries;
        this.colorTransferCharacteristics = colorTransferCharacteristics;
    }
}
