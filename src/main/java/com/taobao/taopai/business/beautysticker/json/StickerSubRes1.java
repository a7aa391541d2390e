/*
 * Maps one sticker layer from JSON: tier, scale, blend mode, opacity, offsets, image index and
 * data lists, plus type and action names stored as int codes through ActivityUtils. The boolean
 * keys gif, s34 and s169 are folded into the single aspectModeMask bit field, and per-aspect
 * offsets come from their own keys. File and sprite-sheet arrays are transient, are not
 * serialised, and start as shared empty arrays.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActivityUtils;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {
    static final StickerSubRes1[] ARRAY = {};
    static final String[] STRING_ARRAY = {};
    static final File[] FILE_ARRAY = {};
    static final int[] INT_ARRAY = {};


    /**
     * Each constant is one distinct bit of aspectModeMask, so the three aspect flags combine
     * freely.
     */
    static final int ASPECT_1V1 = 0x00000002;
    static final int ASPECT_3V4 = 0x00000004;
    static final int ASPECT_9V16 = 0x00000008;

    public int tier;
    @JSONField(name = "scale")
    public float scale = 1;
    @JSONField(name = "layerCompositeMode")
    public int blendMode;
    @JSONField(name = "layerOpaqueness")
    public float opacity = 100;

    @JSONField(name = "offset")
    public float[] offset;
    @JSONField(serialize = false)
    public int aspectModeMask;

    @JSONField(name = "i")
    public String[] indexList = STRING_ARRAY;

    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList = FILE_ARRAY;
    @JSONField(serialize = false)
    public transient SpriteSheet1[] spriteSheetList = SpriteSheet1.ARRAY;

    @JSONField(name = "d")
    public String[] dataList = STRING_ARRAY;
    @JSONField(serialize = false)
    public int typeI;

    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;
    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;
    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;

    @JSONField(serialize = false)
    public transient File[] imagePathList = FILE_ARRAY;

    /**
     * Stays -1 until setAction stores a code.
     */
    public int actionI = -1;


    /**
     * Example: enabling 9:16 and then 3:4 gives 0x08 | 0x04 = 0x0C, and disabling 9:16 afterwards
     * leaves 0x04; other bits are left untouched.
     */
    private void setModeBit(int bit, boolean enable) {
        if (enable) {
            aspectModeMask |= bit;
        } else {
            aspectModeMask &= ~bit;
        }
    }

    private boolean hasModeBit(int bit) {
        // Every flag bit is positive and far below the sign bit, so a nonzero AND means the flag
        // is set.
        return (aspectModeMask & bit) > 0;
    }

    @JSONField(name = "action")
    public String getAction() {
        return ActivityUtils.getActionName(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String action) {
        this.actionI = ActivityUtils.getActionValue(action);
    }

    public String getType() {
        return ActivityUtils.getTypeName(typeI, null);
    }

    @JSONField(name = "type")
    public void setType(String type) {
        // Only the int code is kept; getType converts it back to a name on each call.
        this.typeI = ActivityUtils.getTypeValue(type);
    }

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return hasModeBit(ASPECT_9V16);
    }

    @JSONField(name = "s169")
    public void set9_16Enable(boolean support) {
        setModeBit(ASPECT_9V16, support);
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return hasModeBit(ASPECT_3V4);
    }

    @JSONField(name = "s34")
    public void set3_4Enable(boolean support) {
        setModeBit(ASPECT_3V4, support);
    }

    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        return hasModeBit(ASPECT_1V1);
    }


    @JSONField(name = "gif")
    public void set1_1Enable(boolean support) {
        setModeBit(ASPECT_1V1, support);
    }
}
