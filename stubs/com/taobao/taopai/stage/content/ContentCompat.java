// Stand-in for the Taopai sticker SDK's content helpers (com.taobao.taopai.stage.content.ContentCompat): the
// layout of the default 64-level colour palette image (64 slices of 64x64 in an 8x8 grid).
package com.taobao.taopai.stage.content;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public final class ContentCompat {

    private ContentCompat() {
    }

    public static ColorPaletteDescription getDefaultColorPaletteDescription64() {
        ColorPaletteDescription description = new ColorPaletteDescription();
        description.gridWidth = 8;
        description.gridHeight = 8;
        description.levels = 64;
        description.channelR = 0;
        description.channelG = 1;
        description.channelB = 2;
        return description;
    }
}
